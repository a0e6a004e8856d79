/*
 * Carries paywall inputs, namely a premium flag, referrer, child name and two gender flags,
 * through a Parcel, writing and reading them in one fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class PaywallParcelable(
    private val isPremium: Boolean,
    private val referrer: String,
    private val childName: String,
    private val isBoy: Boolean,
    private val isGirl: Boolean,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Booleans go out as 1 or 0; this order must match createFromParcel exactly, or every later
     * field is read from the wrong slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(if (isPremium) 1 else 0)
        writeString(referrer)
        writeString(childName)
        writeInt(if (isBoy) 1 else 0)
        writeInt(if (isGirl) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PaywallParcelable> {
        override fun createFromParcel(
            parcel: Parcel,
        ) = parcel.run {
            // Any nonzero int reads back as true, and each readString()!! throws if the parcel
            // holds a null there.
            PaywallParcelable(
                isPremium = readInt() != 0,
                referrer = readString()!!,
                childName = readString()!!,
                isBoy = readInt() != 0,
                isGirl = readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PaywallParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
