/*
 * Carries the referrer string into the paywalls container through a Parcel. It is the only field,
 * written and then read back in the same order through CREATOR.
 */
package org.nordatra.paywalls.starter.internal.container

import android.os.Parcel
import android.os.Parcelable

class PaywallsContainerContext(
    val referrer: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(referrer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaywallsContainerContext> =
            object : Parcelable.Creator<PaywallsContainerContext> {
                override fun createFromParcel(parcel: Parcel): PaywallsContainerContext =
                    PaywallsContainerContext(
                        referrer = parcel.readString()!!
                    )

                override fun newArray(size: Int): Array<PaywallsContainerContext?> =
                    arrayOfNulls(size)
            }
    }
}
