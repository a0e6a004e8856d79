/*
 * Onward navigation from a paywall: the success screen, or buying on the site.
 */
package org.nordatra.paywalls.starter.internal.navigation

internal interface PaywallsRouter {
    fun goToSuccessScreen(type: String, isYear: Boolean, referrer: String)
    fun goToBuyOnSite(sku: String, referrer: String)
}
