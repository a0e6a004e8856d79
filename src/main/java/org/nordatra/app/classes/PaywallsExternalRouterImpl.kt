/*
 * Sends paywall navigation requests to SuccessPaymentManager, either to the success screen or to
 * the pay-on-site dialog.
 */
package org.nordatra.app.classes

import android.content.Context

import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.paywalls.starter.PaywallsExternalRouter

class PaywallsExternalRouterImpl : PaywallsExternalRouter {
    override fun goToSuccessScreen(context: Context, type: String, product: String, referrer: String) {
        // The source "subscription" comes first, then referrer, type and product, in a different
        // order from this method's parameters.
        SuccessPaymentManager.showScreen(
            context,
            "subscription",
            referrer,
            type,
            product
        )
    }

    override fun goToBuyOnSite(context: Context, sku: String, referrer: String) {
        // The map always reports type "year" and reason "fail", whatever the sku. The sku goes
        // both into "product" and as a separate argument.
        SuccessPaymentManager.showPayOnSiteDialog(
            context,
            mapOf(
                "reason" to "fail",
                "source" to "subscription",
                "type" to "year",
                "ar" to referrer,
                "product" to sku
            ),
            sku
        )
    }

}
