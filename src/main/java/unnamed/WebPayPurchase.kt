/*
 * Represents a web-payment purchase as an AppPurchase that can be parcelled. It is built either
 * from every field, as CREATOR does, or from a PaymentProduct plus a contract id. The second form
 * leaves the token, JSON and signature empty and derives the other fields from the product.
 * writeToParcel and createFromParcel must keep the same field order, with a 0/1 flag written
 * before the optional contractId.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import org.nordatra.billing.domain.external.AppPurchase

class WebPayPurchase(
    override val purchaseToken: String,
    override val sku: String,
    override val fmkSku: String,
    override val originalJson: String,
    override val signature: String,
    override val orderId: String,
    override val currency: String,
    override val price: String,
    override val isSubscription: Boolean,
    override val market: String = "razor_pay",
    override val isPending: Boolean = false,
    override var contractId: Int?
) : AppPurchase, Parcelable {

    /**
     * sku and fmkSku both take storeId. orderId is the contract id as text, so 42 gives "42" and
     * null gives "null".
     */
    constructor(skuDetails: PaymentProduct, contractId: Int?, isPending: Boolean = false) : this(
        purchaseToken = "",
        sku = skuDetails.storeId,
        fmkSku = skuDetails.storeId,
        originalJson = "",
        signature = "",
        orderId = contractId.toString(),
        currency = skuDetails.currency.toString(),
        price = skuDetails.amount.toString(),
        isSubscription = skuDetails.type == PaymentProduct.ProductType.SUBSCRIPTION,
        isPending = isPending,
        contractId = contractId
    )

    override fun toString(): String {
        return "WebPayPurchase(sku=$sku, contractId=$contractId, price=$price, currency=$currency)"
    }

    /**
     * Booleans are written as 1/0 ints. Every string field is non-null, which the reader relies on
     * with !!.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(purchaseToken)
        out.writeString(sku)
        out.writeString(fmkSku)
        out.writeString(originalJson)
        out.writeString(signature)
        out.writeString(orderId)
        out.writeString(currency)
        out.writeString(price)
        out.writeInt(if (isSubscription) 1 else 0)
        out.writeString(market)
        out.writeInt(if (isPending) 1 else 0)
        // contractId is a var, so it is read with !! after the null check instead of being
        // smart-cast.
        if (contractId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(contractId!!)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebPayPurchase> =
            object : Parcelable.Creator<WebPayPurchase> {
                // Reads fields in writeToParcel's order. A 0 presence flag means no second int
                // follows, so contractId is null.
                override fun createFromParcel(parcel: Parcel): WebPayPurchase = WebPayPurchase(
                    purchaseToken = parcel.readString()!!,
                    sku = parcel.readString()!!,
                    fmkSku = parcel.readString()!!,
                    originalJson = parcel.readString()!!,
                    signature = parcel.readString()!!,
                    orderId = parcel.readString()!!,
                    currency = parcel.readString()!!,
                    price = parcel.readString()!!,
                    isSubscription = parcel.readInt() != 0,
                    market = parcel.readString()!!,
                    isPending = parcel.readInt() != 0,
                    contractId = if (parcel.readInt() == 0) null else parcel.readInt()
                )

                override fun newArray(size: Int): Array<WebPayPurchase?> = arrayOfNulls(size)
            }
    }
}
