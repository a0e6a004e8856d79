package org.nordatra.billing.domain

import org.nordatra.billing.domain.external.AppPurchase

/** Reports a purchase that went through (PaymentAnalytics). */
interface SuccessPurchaseAnalytics {
    fun send(appPurchase: AppPurchase)
}
