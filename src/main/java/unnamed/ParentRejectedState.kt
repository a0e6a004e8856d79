/*
 * Parcelable state holding two flags. Each flag is written as an int, 1 or 0, in the order loading
 * then hasMoreChildren.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ParentRejectedState(
    val loading: Boolean,
    val hasMoreChildren: Boolean,
) : ParcelableState {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (loading) 1 else 0)
        dest.writeInt(if (hasMoreChildren) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ParentRejectedState> {
        /**
         * Arguments are evaluated left to right, so the first int read fills loading, matching the
         * write order. Any nonzero value reads as true.
         */
        override fun createFromParcel(parcel: Parcel): ParentRejectedState = ParentRejectedState(parcel.readInt() != 0, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ParentRejectedState?> = arrayOfNulls(size)
    }

}
