/*
 * Routes from the paywall to outside screens: buying on the site, or a success screen.
 */
package org.nordatra.paywalls.starter

import android.content.Context

interface PaywallsExternalRouter {

    fun goToBuyOnSite(context: Context, sku: String, referrer: String)

    fun goToSuccessScreen(context: Context, type: String, product: String, referrer: String)
}
