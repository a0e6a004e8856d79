/*
 * Carries the month and year SKUs, a first-day flag, a referrer and a type as a Parcelable, so
 * they can be passed in a Bundle. writeToParcel and createFromParcel must handle the fields in the
 * same order, and the Boolean is stored as an Int.
 */
package org.nordatra.paywalls.details

import android.os.Parcel
import android.os.Parcelable

class PaywallDetailsFragmentContext(
    val monthSku: String,
    val yearSku: String,
    val isFirstDay: Boolean,
    val referrer: String,
    val type: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(monthSku)
        parcel.writeString(yearSku)
        // true is written as 1 and false as 0; createFromParcel maps any nonzero Int back to true.
        parcel.writeInt(if(isFirstDay) 1 else 0)
        parcel.writeString(referrer)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<PaywallDetailsFragmentContext> {
        override fun createFromParcel(parcel: Parcel): PaywallDetailsFragmentContext {
            // Reads must follow the write order exactly, and each string is asserted non-null with
            // !!, so a null string in the parcel throws here.
            return PaywallDetailsFragmentContext(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaywallDetailsFragmentContext?> {
            return arrayOfNulls(size)
        }
    }
}
