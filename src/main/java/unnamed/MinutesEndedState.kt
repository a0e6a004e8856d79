/*
 * Wraps one flag as a Parcelable. It writes the flag as the int 1 or 0, and reads any nonzero int
 * back as true.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class MinutesEndedState(private val areMinutesEnded: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return CONTENTS_FLAGS
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (areMinutesEnded) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<MinutesEndedState> {
        override fun createFromParcel(parcel: Parcel) = MinutesEndedState(parcel.readInt() != 0)
        override fun newArray(size: Int) = arrayOfNulls<MinutesEndedState>(size)
    }

    companion object {
        private const val CONTENTS_FLAGS = 0
        @JvmField
        val CREATOR: Parcelable.Creator<MinutesEndedState> = ParcelCreator()
    }
}
