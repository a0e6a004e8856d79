/*
 * Parcelable label holding a text, a primary and a secondary price and a Size, which default to
 * empty strings and SMALL.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class PriceLabel(
    val text: String = "",
    val primaryPrice: String = "",
    val secondaryPrice: String = "",
    val size: Size = Size.SMALL,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order, so
     * changing one side without the other corrupts the restored label.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.text)
        out.writeString(this.primaryPrice)
        out.writeString(this.secondaryPrice)
        // Size is stored by enum name; Size.valueOf throws if the stored name matches no constant.
        out.writeString(this.size.name)
    }

    class PriceLabelCreator : Parcelable.Creator<PriceLabel> {
        override fun createFromParcel(source: Parcel): PriceLabel {
            return PriceLabel(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                Size.valueOf(source.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<PriceLabel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PriceLabel> = PriceLabelCreator()
    }
}
