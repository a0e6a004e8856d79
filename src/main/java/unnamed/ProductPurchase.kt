/*
 * A parcelable bundle of everything a purchase needs: the product, optional upgrade data and
 * amount, two parameter maps and a product group. Fields are written and read in one fixed order.
 * Each nullable value is prefixed by an int flag, 0 for null and 1 for present. Each map is
 * written as its size followed by key/value string pairs. Any change to writeToParcel must be
 * mirrored in createFromParcel, or every later field is misread.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ProductPurchase(
    val skuDetails: PaymentProduct,
    val upgradeData: UpgradeData?,
    val purchaseAmount: Double?,
    val params: Map<String, String?>?,
    val paramsForOrder: Map<String, String>,
    val productGroup: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Uses Java serialization, so PaymentProduct must be Serializable; the reader casts the
        // value back.
        out.writeSerializable(skuDetails)
        out.writeParcelable(upgradeData, flags)
        // Example: an amount of 4.99 writes 1 and then 4.99, while null writes only 0, so the
        // reader skips the double.
        if (purchaseAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(purchaseAmount)
        }
        // A null map writes only the 0 flag, and an empty map writes 1 followed by size 0, so the
        // reader can tell null from empty.
        if (params == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(params.size)
            for ((key, value) in params) {
                out.writeString(key)
                out.writeString(value)
            }
        }
        out.writeInt(paramsForOrder.size)
        for ((key, value) in paramsForOrder) {
            out.writeString(key)
            out.writeString(value)
        }
        out.writeString(productGroup)
    }

    companion object CREATOR : Parcelable.Creator<ProductPurchase> {
        override fun createFromParcel(parcel: Parcel): ProductPurchase {
            val skuDetails = parcel.readSerializable() as PaymentProduct
            val upgradeData: UpgradeData? = parcel.readParcelable(ProductPurchase::class.java.classLoader)
            val purchaseAmount = if (parcel.readInt() == 0) null else  parcel.readDouble()
            val params = if (parcel.readInt() == 0) {
                null
            } else {
                val paramsSize: Int = parcel.readInt()
                // LinkedHashMap keeps the written order, and it is pre-sized from the stored
                // count.
                val params = LinkedHashMap<String, String?>(paramsSize)
                repeat(paramsSize) {
                    // Keys must be non-null here, but values may be null.
                    params[parcel.readString()!!] = parcel.readString()
                }
                params
            }
            val paramsForOrderSize: Int = parcel.readInt()
            val paramsForOrder = LinkedHashMap<String, String>(paramsForOrderSize)
            repeat(paramsForOrderSize) {
                // Unlike params, both keys and values must be non-null, so a null read here
                // throws.
                paramsForOrder[parcel.readString()!!] = parcel.readString()!!
            }
            val productGroup = parcel.readString()!!
            return ProductPurchase(skuDetails, upgradeData, purchaseAmount, params, paramsForOrder, productGroup)
        }

        override fun newArray(size: Int): Array<ProductPurchase?> = arrayOfNulls(size)
    }

}
