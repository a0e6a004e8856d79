/*
 * Carries a price label's text, two prices and size, parceled as four strings that are written and
 * read in one fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class PriceLabel2(
    val text: String = "",
    val primaryPrice: String = "",
    val secondaryPrice: String = "",
    val size: Size = Size.SMALL,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(primaryPrice)
        parcel.writeString(secondaryPrice)
        // Size travels as its enum name; createFromParcel restores it with valueOf, which throws
        // if the name is unknown.
        parcel.writeString(size.name)
    }

    internal class ParcelCreator : Parcelable.Creator<PriceLabel2> {
        override fun createFromParcel(parcel: Parcel): PriceLabel2 {
            return PriceLabel2(
                text = parcel.readString()!!,
                primaryPrice = parcel.readString()!!,
                secondaryPrice = parcel.readString()!!,
                size = Size.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<PriceLabel2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceLabel2> = ParcelCreator()
    }
}
