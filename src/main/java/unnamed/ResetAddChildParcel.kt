/*
 * Parcels a single reset flag as an int, writing 1 for true and 0 for false.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ResetAddChildParcel(val shouldResetAddChild: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (shouldResetAddChild) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ResetAddChildParcel> {
        /**
         * Any nonzero int reads back as true, so only the 0 written for false restores false.
         */
        override fun createFromParcel(source: Parcel) = ResetAddChildParcel(source.readInt() != 0)

        override fun newArray(size: Int): Array<ResetAddChildParcel?> = arrayOfNulls(size)
    }
}
