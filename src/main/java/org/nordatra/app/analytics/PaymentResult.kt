/*
 * Represents a completed payment, either a store purchase or a redeemed code, each with
 * transaction and product identifiers.
 */
package org.nordatra.app.analytics

import org.nordatra.billing.domain.external.AppPurchase

sealed class PaymentResult(
    val transactionIdentifier: String,
    val productId: String
) {

    class Purchase(val appPurchase: AppPurchase) : PaymentResult(appPurchase.orderId, appPurchase.sku)

    class FMKCode(val code: String) : PaymentResult(code, "CODE")
}
