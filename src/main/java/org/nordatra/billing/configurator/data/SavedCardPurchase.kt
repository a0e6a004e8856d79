/*
 * Adapts a pay response and sku details into an AppPurchase for a saved-card payment. Sku, price,
 * currency and the subscription flag come from the sku details; order id, pending state and return
 * URL come from the response.
 */
package org.nordatra.billing.configurator.data

import org.nordatra.billing.data.webpay.dto.PayResponse
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails

class SavedCardPurchase(
    payResponse: PayResponse,
    private val appSkuDetails: AppSkuDetails,
    contractId: Int?
) : AppPurchase {

    /**
     * Mutable and set from the constructor argument, which may differ from the response's
     * contractId used for orderId.
     */
    override var contractId: Int? = contractId

    /**
     * These stay empty strings here, as do originalJson and signature.
     */
    override val purchaseToken: String = ""
    override val sku: String = appSkuDetails.sku
    override val fmkSku: String = appSkuDetails.sku
    override val originalJson: String = ""
    override val signature: String = ""
    override val orderId: String = payResponse.contractId.toString()
    override val currency: String by lazy {
        appSkuDetails.currency.toString()
    }
    override val price: String by lazy {
        appSkuDetails.priceAmount.toString()
    }
    override val isSubscription: Boolean by lazy {
        appSkuDetails.isSubscription
    }
    override val market: String = "saved_card"
    override val isPending: Boolean = payResponse.status == "PENDING"
    val returnUrl: String = payResponse.returnUrl
    override fun toString(): String {
        return "SavedCardPurchase(purchaseToken='$purchaseToken', sku='$sku', fmkSku='$fmkSku', signature='$signature', orderId='$orderId', market='$market', isPending=$isPending)"
    }
}
