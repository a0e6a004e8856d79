/*
 * Parcelable view state with one flag, written as int 1 or 0 and read back as true for any
 * non-zero int.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class NewPlacementsGoodParentViewState(val skipButtonVisibility: Boolean = false) :
    ParcelableState {

    class ParcelableCreator : Parcelable.Creator<NewPlacementsGoodParentViewState> {
        override fun createFromParcel(parcel: Parcel): NewPlacementsGoodParentViewState =
            NewPlacementsGoodParentViewState(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<NewPlacementsGoodParentViewState?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (skipButtonVisibility) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewPlacementsGoodParentViewState> = ParcelableCreator()
    }
}
