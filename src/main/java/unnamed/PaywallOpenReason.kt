/*
 * Defines two open reasons as a parcelable enum, written as its constant name and read back with
 * valueOf. A name the enum lacks makes valueOf throw IllegalArgumentException, and a null string
 * throws NullPointerException, so the constant names are part of the parcel format.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

enum class PaywallOpenReason : Parcelable {

    Intent, Churn;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaywallOpenReason> = PaywallOpenReasonCreator()
    }

    class PaywallOpenReasonCreator : Parcelable.Creator<PaywallOpenReason> {

        override fun createFromParcel(source: Parcel): PaywallOpenReason {
            return PaywallOpenReason.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<PaywallOpenReason?> {
            return arrayOfNulls(size)
        }
    }
}
