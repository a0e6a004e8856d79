/*
 * Passes a product link's six strings between Android components as a Parcelable. writeToParcel
 * writes them in declaration order, and ProductLinkCreator reads them back in the same order.
 * Reordering one side without the other mixes up the fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ProductLinkData(
    val url: String,
    val source: String,
    val type: String,
    val referrer: String,
    val sku: String,
    val from: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(source)
        dest.writeString(type)
        dest.writeString(referrer)
        dest.writeString(sku)
        dest.writeString(from)
    }

    class ProductLinkCreator : Parcelable.Creator<ProductLinkData> {
        override fun createFromParcel(source: Parcel): ProductLinkData {
            // Only from may come back null. The first five fields are non-null properties, so the
            // !! holds for parcels written by this class.
            return ProductLinkData(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductLinkData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductLinkData> = ProductLinkCreator()
    }
}
