/*
 * Store product with type, sku, title, display price, currency, numeric amount and introductory
 * price, parcelled field by field. createFromParcel reads values in exactly the order
 * writeToParcel writes them, so the two must always change together. Otherwise fields would be
 * read into the wrong slots.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Currency

data class Product(
    val type: ProductType,
    val sku: String,
    val title: String,
    override val price: String,
    val currency: Currency,
    override val priceAmount: Double,
    val introductoryPrice: String
) : Parcelable, PricedProduct {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(type, flags)
        dest.writeString(sku)
        dest.writeString(title)
        dest.writeString(price)
        // Currency is not Parcelable, so it goes through Java serialization and is cast back on
        // read.
        dest.writeSerializable(currency)
        dest.writeDouble(priceAmount)
        dest.writeString(introductoryPrice)
    }

    companion object {
        @SuppressWarnings("unchecked")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Product> {
            // Every string read uses !!, so a null sku, title, price or introductory price in the
            // parcel fails with a NullPointerException instead of building a Product.
            override fun createFromParcel(input: Parcel) = Product(
                input.readParcelable(Product::class.java.classLoader)!!,
                input.readString()!!,
                input.readString()!!,
                input.readString()!!,
                input.readSerializable() as Currency,
                input.readDouble(),
                input.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Product>(size)
        }
    }
}
