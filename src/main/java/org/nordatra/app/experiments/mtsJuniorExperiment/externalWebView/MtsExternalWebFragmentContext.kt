/*
 * Carries a web fragment's type, referrer, optional URL and site flag through a Parcel.
 * writeToParcel and CREATOR must handle the four fields in the same order.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.externalWebView

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer

class MtsExternalWebFragmentContext(
    val type: MtsJuniorType,
    val referrer: MtsJuniorReferrer,
    val url: String? = null,
    val isMtsJrSite: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by name, so valueOf in createFromParcel throws if the name is not a
        // current constant; the boolean is stored as 1 or 0.
        dest.writeString(type.name)
        dest.writeString(referrer.name)
        dest.writeString(url)
        dest.writeInt(if (isMtsJrSite) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MtsExternalWebFragmentContext> {
        override fun createFromParcel(parcel: Parcel): MtsExternalWebFragmentContext {
            // type and referrer are never written as null, so the !! holds for parcels made by
            // writeToParcel; url comes back nullable.
            return MtsExternalWebFragmentContext(
                MtsJuniorType.valueOf(parcel.readString()!!),
                MtsJuniorReferrer.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MtsExternalWebFragmentContext?> {
            return arrayOfNulls(size)
        }
    }
}
