/*
 * Presents a Play Billing Purchase as an AppPurchase. Token, signature, order id, raw JSON and
 * pending state are read from the purchase at construction, and the first listed SKU is also
 * converted through skuConverter. Currency, price and the subscription flag come lazily from the
 * supplied AppSkuDetails on first access.
 */
package org.nordatra.billing.data.google

import com.android.billingclient.api.Purchase
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.json.JSONObject

internal class GooglePurchase(
    private val purchase: Purchase,
    skuConverter: SkuConverter,
    skuDetails: AppSkuDetails,
) : AppPurchase {


    private val parsedJson: JSONObject by lazy {
        JSONObject(purchase.originalJson)
    }

    override val purchaseToken: String = purchase.purchaseToken

    /**
     * first() throws NoSuchElementException when the purchase lists no SKUs; any further SKUs are
     * ignored.
     */
    override val sku: String = purchase.skus.first()

    override val fmkSku: String = skuConverter.convertStoreSkuToFmkSku(purchase.skus.first())

    override val originalJson: String = purchase.originalJson

    override val signature: String = purchase.signature

    override val orderId: String = purchase.orderId

    override val currency: String by lazy {
        skuDetails.currency.toString()
    }

    override val price: String by lazy {
        skuDetails.priceAmount.toString()
    }

    override val isSubscription: Boolean by lazy {
        skuDetails.isSubscription
    }

    override val market: String = "play_google"

    override val isPending: Boolean = purchase.purchaseState == Purchase.PurchaseState.PENDING

    /**
     * Starts null; the only property here that can be reassigned after construction.
     */
    override var contractId: Int? = null

    override fun toString(): String {
        return "GooglePurchase(purchaseToken='$purchaseToken', sku='$sku', fmkSku='$fmkSku', signature='$signature', orderId='$orderId', market='$market', isPending=$isPending)"
    }
}
