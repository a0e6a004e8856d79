/*
 * Carries a nullable child id through a Parcel: writeToParcel writes one string and CREATOR reads
 * it back in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ChildIdArgs(val childId: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(childId)
    }

    class ChildIdCreator : Parcelable.Creator<ChildIdArgs> {
        override fun createFromParcel(parcel: Parcel): ChildIdArgs {
            // Reads the single string from writeToParcel; a null childId comes back as null.
            return ChildIdArgs(parcel.readString())
        }

        override fun newArray(size: Int): Array<ChildIdArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChildIdArgs> = ChildIdCreator()
    }
}
