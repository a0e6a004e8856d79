/*
 * Makes an IntValueBase Parcelable by writing its single int to a Parcel and rebuilding it from
 * that int through CREATOR.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class ParcelableIntValue(
    value: Int
) : IntValueBase(value), Parcelable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Only the int is written, and createFromParcel reads exactly one int back, so the two
        // must change together.
        parcel.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableIntValue> = object : Parcelable.Creator<ParcelableIntValue> {
            override fun createFromParcel(parcel: Parcel): ParcelableIntValue {
                return ParcelableIntValue(parcel.readInt())
            }

            override fun newArray(size: Int): Array<ParcelableIntValue?> {
                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // expects.
                return arrayOfNulls(size)
            }
        }
    }
}
