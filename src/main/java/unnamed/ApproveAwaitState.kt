/*
 * Holds four boolean flags for an approve/await screen and flattens them into a Parcel as four
 * ints, one per flag, then rebuilds them through CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ApproveAwaitState(
    val loading: Boolean,
    val hasMoreChildren: Boolean,
    val showApproveCancelConnection: Boolean,
    val dismissApproveCancelConnection: Boolean
) : ParcelableState {
    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag is written as 1 or 0, and createFromParcel reads them back in this same order, so
     * reordering either side would swap flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (loading) 1 else 0)
        parcel.writeInt(if (hasMoreChildren) 1 else 0)
        parcel.writeInt(if (showApproveCancelConnection) 1 else 0)
        parcel.writeInt(if (dismissApproveCancelConnection) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApproveAwaitState?> = object : Parcelable.Creator<ApproveAwaitState?> {
            override fun createFromParcel(parcel: Parcel): ApproveAwaitState = ApproveAwaitState(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<ApproveAwaitState?> = arrayOfNulls(size)
        }
    }
}
