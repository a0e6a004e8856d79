/*
 * Carries a child id and a first-slide flag through Android parcels; writeToParcel and
 * createFromParcel must keep the same field order. The flag is written as 1 or 0, and any nonzero
 * Int reads back as true.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ChildSlide(
    val childId: String,
    val isFirstSlide: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(childId)
        out.writeInt(if (isFirstSlide) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ChildSlide> {
        override fun createFromParcel(parcel: Parcel): ChildSlide =
            ChildSlide(parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ChildSlide?> = arrayOfNulls(size)
    }
}
