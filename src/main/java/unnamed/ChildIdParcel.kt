/*
 * Carries one child id string through a Parcel: writeToParcel writes only childId, and CREATOR
 * reads that same single string back, throwing if it comes back null.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ChildIdParcel(
    override val childId: String
) : StatisticsCollectContext {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(childId)
    }

    class ChildIdCreator : Parcelable.Creator<ChildIdParcel> {
        override fun createFromParcel(parcel: Parcel): ChildIdParcel = ChildIdParcel(parcel.readString()!!)
        override fun newArray(size: Int): Array<ChildIdParcel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChildIdParcel> = ChildIdCreator()
    }
}
