package org.nordatra.paywalls

import android.content.Context
import org.nordatra.billing.domain.external.AppSkuDetails

/**
 * In PaywallStarterImpl, the subscription entry points return without opening anything when
 * billing is active and not a trial.
 */
interface PaywallStarter {
    /**
     * Shows the subscription screen before child personalization.
     */
    fun showPaywallBeforeFullReg(
        context: Context,
        refferer: String,
        device: String? = null,
        deviceType: String? = null,
        deepLink: String? = null,
        function: String? = null,
        childId: String? = null,
        geoSlide: Boolean? = null,
        rate: Int? = null,
        firstDay: Boolean? = null
    )

    /**
     * Shows the first subscription screen after full registration if it has not been shown yet.
     * Returns true if a screen was shown while the first day is active and the first tariff screen was not shown.
     */
    fun showPaywallAfterFullReg(context: Context, refferer: String, childId: String?): Boolean

    /**
     * Shows the subscription screen chosen by the active experiments.
     */
    fun showSubscriptionPaywall(
        context: Context,
        referrer: String,
        device: Int? = null,
        deviceType: Int? = null,
        deepLink: String? = null,
        function: String? = null,
        childId: String? = null,
        geoSlide: Boolean? = null,
        rate: Int? = null,
        firstDay: Boolean? = null
    )

    /**
     * Shows the screen for selling product/products for minutes
     */
    fun showMinutesPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String,
        productsWithDiscount: List<AppSkuDetails>,
    )

    /**
     * Takes the same inputs as showMinutesPaywall, but without a discounted product list. It
     * forwards to the matching navigator call.
     */
    fun showMinutesWhenEndedPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String,
    )

    /**
     * Shows the watch onboarding screen
     */
    fun showWatchOnBoardingPopup(context: Context, extras: Map<String, Any?>, type: String)
}
