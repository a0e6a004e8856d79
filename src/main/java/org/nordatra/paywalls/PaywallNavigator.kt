/*
 * Declares the screen-opening calls that PaywallStarterImpl makes once it has chosen a screen.
 * Each method takes a Context plus either an extras map or product lists, and opens one screen.
 */
package org.nordatra.paywalls

import android.content.Context
import org.nordatra.billing.domain.external.AppSkuDetails

interface PaywallNavigator {
    fun navigatePaywallBeforePersonalization(context: Context, params: Map<String, Any?>)
    /**
     * This method and the next take a HashMap with non-null values, while most of the others
     * accept any Map with nullable values. Callers must build the matching map type.
     */
    fun navigatePaywallAfterFullRegFragment(context: Context, params: HashMap<String, Any>)
    fun navigateShowMtsJuniorPaywallFragment(context: Context, params: HashMap<String, Any>)
    fun navigateMonthInFirstDayPaywall(context: Context, params: Map<String, Any?>)
    fun navigateTariffsPaywallWithEmergencyFirstDay(context: Context, params: Map<String, Any?>)
    fun navigateTariffsPaywallWithEmergencySecondDay(context: Context, params: Map<String, Any?>)
    fun navigateRedesignV1PaywallSecondDayPaywall(context: Context, params: Map<String, Any?>)
    fun navigateShowWatchOnboardingFragment(context: Context, params: Map<String, Any?>, type: String)

    /**
     * The productsWithDiscount list is the only argument that sets this apart from the when-ended
     * variant below.
     */
    fun navigateShowMinutesPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String,
        productsWithDiscount: List<AppSkuDetails>,
    )
    fun navigateShowMinutesWhenEndedPaywall(
        context: Context,
        productsToPurchase: List<AppSkuDetails>,
        referrer: String,
        from: String,
    )
}
