package org.nordatra.billing.domain.external

/** A purchase a store reports, as the app sends it to billing. */
interface AppPurchase {
    val purchaseToken: String
    val sku: String
    val fmkSku: String
    val originalJson: String
    val signature: String
    val orderId: String
    val currency: String
    val price: String
    val isSubscription: Boolean
    val market: String
    val isPending: Boolean
    var contractId: Int?
}

/** Billing can check the purchase only with the store's receipt: its data and signature. */
fun hasReceipt(purchase: AppPurchase): Boolean =
    purchase.originalJson.isNotBlank() && purchase.signature.isNotBlank()
