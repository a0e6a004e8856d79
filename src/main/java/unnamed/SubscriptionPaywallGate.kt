/*
 * Decides where an upgrade request goes. With premium access it shows screen 58 through the
 * compatibility helper. Otherwise it opens the subscription paywall, tagged with a
 * "subscription_manager" referrer.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.Context
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.paywalls.starter.PaywallsStarter

class SubscriptionPaywallGate(
    private val billingInteractor: BillingInteractor,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val paywallsStarter: PaywallsStarter
) {
    /**
     * Because && binds tighter than ||, access is granted when the filtered purchase is paid. It
     * is also granted when the unfiltered purchase is paid while sound availability is still
     * Loading.
     */
    private fun hasPremiumAccess(): Boolean {
        val unfilteredLoading = soundAvailabilityInteractor.getAvailability() is UiState.Loading
        return (
                billingInteractor.isFilteredPaid() ||
                        billingInteractor.isUnfilteredPaid() && unfilteredLoading
                )
    }

    fun showUpgrade(context: Context) {
        if (hasPremiumAccess()) {
            BackwardCompatibilityUtils.showScreen(context, 58)
        } else {
            paywallsStarter.openPaywall(
                trigger = PaywallTrigger.Subscription,
                analyticsParams = ReferrerInfo("subscription_manager"),
                context = context,
            )
        }
    }
}
