package unnamed

import com.android.billingclient.api.Purchase
import org.nordatra.billing.domain.external.AppPurchase

/** A purchase the store's purchase flow made of [product]. */
class GooglePlayPurchase(
    private val purchase: Purchase,
    private val product: PaymentProduct,
) : AppPurchase {
    override val purchaseToken: String = purchase.purchaseToken
    override val sku: String = purchase.products.firstOrNull() ?: product.storeId
    override val fmkSku: String = product.productId
    override val originalJson: String = purchase.originalJson
    override val signature: String = purchase.signature
    override val orderId: String = purchase.orderId
    override val currency: String = product.currency.currencyCode
    override val price: String = product.amount.toString()
    override val isSubscription: Boolean = product.type.isSubscription
    override val market: String = "play_google"
    override val isPending: Boolean = purchase.purchaseState == Purchase.PurchaseState.PENDING
    override var contractId: Int? = null

    override fun toString(): String =
        "GooglePlayPurchase(purchaseToken='$purchaseToken', sku='$sku', fmkSku='$fmkSku', orderId='$orderId', isPending=$isPending)"
}
