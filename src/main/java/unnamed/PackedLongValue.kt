/*
 * Mutable long state that is also Parcelable. It writes only its current value to the parcel and
 * rebuilds a new instance from that single long on read.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class PackedLongValue(value: Long) : MutableLongStateImpl(value), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
    }

    companion object CREATOR : Parcelable.Creator<PackedLongValue> {
        override fun createFromParcel(parcel: Parcel): PackedLongValue = PackedLongValue(parcel.readLong())

        override fun newArray(size: Int): Array<PackedLongValue?> = arrayOfNulls(size)
    }
}
