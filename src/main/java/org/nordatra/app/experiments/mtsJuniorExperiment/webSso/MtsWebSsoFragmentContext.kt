/*
 * Carries the web SSO screen's arguments across a Parcel. Type and referrer travel as their names
 * and the URL as a nullable string. Creator reads the values back in exactly the order
 * writeToParcel writes them.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.webSso

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer

class MtsWebSsoFragmentContext(
    val type: MtsJuniorType,
    val mtsUrl: String? = null,
    val referrer: MtsJuniorReferrer
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type.name)
        writeString(mtsUrl)
        writeString(referrer.name)
    }

    class Creator : Parcelable.Creator<MtsWebSsoFragmentContext> {
        override fun createFromParcel(parcel: Parcel): MtsWebSsoFragmentContext = with(parcel) {
            // The two names must be present: a null read fails the !! check, and a name that
            // valueOf does not recognise throws.
            MtsWebSsoFragmentContext(MtsJuniorType.valueOf(readString()!!), readString(), MtsJuniorReferrer.valueOf(readString()!!))
        }

        override fun newArray(size: Int): Array<MtsWebSsoFragmentContext?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MtsWebSsoFragmentContext> = Creator()
    }
}
