/*
 * Parcelable view state with a top-padding flag and a feature list of minutes rows. It is written
 * and read back in the same field order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class MinutesViewState(
    val needTopPadding: Boolean,
    val items: FeatureList<MinutesRow>
) : ParcelableState {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and any nonzero value reads back as true.
        dest.writeInt(if (needTopPadding) 1 else 0)
        dest.writeParcelable(items, flags)
    }

    companion object {
        @SuppressWarnings("unchecked")
        @JvmField
        val CREATOR = object : Parcelable.Creator<MinutesViewState> {
            override fun createFromParcel(input: Parcel) = MinutesViewState(
                input.readInt() != 0,
                input.readParcelable(MinutesViewState::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<MinutesViewState>(size)
        }
    }
}
