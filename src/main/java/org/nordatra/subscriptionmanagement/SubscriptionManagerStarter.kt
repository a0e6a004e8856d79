/*
 * Opens subscription management only for users whose billing shows an active or paused
 * subscription. Everyone else is sent to the subscription paywall, tagged with the
 * "subscription_manager" referrer.
 */
package org.nordatra.subscriptionmanagement

import android.content.Context
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.paywalls.PaywallStarter

class SubscriptionManagerStarter(
    private val billingInteractor: BillingInteractor,
    private val paywallStarter: PaywallStarter
){

    fun start(context: Context) {
        if (billingInteractor.hasActiveOrPausedSubscription()) {
            // 58 is the subscription management screen id
            BackwardCompatibilityUtils.showScreen(context, 58)
        } else {
            paywallStarter.showSubscriptionPaywall(context, referrer = "subscription_manager")
        }
    }

}
