/*
 * Declares the paywall domain contract: a suspending SKU purchase that returns an AppPurchase, and
 * flags for first-paywall events, on top of SKU-detail lookup and child checks.
 */
package org.nordatra.paywalls.starter.internal.domain

import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.paywalls.common.PaywallsDetailsChildChecker
import org.nordatra.paywalls.common.PaywallsSkuDetailsProvider

internal interface PaywallsInteractor : PaywallsSkuDetailsProvider, PaywallsDetailsChildChecker {

    suspend fun buy(sku: String, params: Map<String, Any>): AppPurchase

    fun setBuyOnFirstPaywall()

    fun setCloseFirstPaywall()

    fun setFirstTariffScreenWasShown()

    fun wasFirstPaymentScreenShown(): Boolean

}
