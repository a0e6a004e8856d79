package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.Context

class SubscriptionPaywallGate(
    private val billingInteractor: BillingInteractor,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val paywallsStarter: PaywallsStarter
) {
    /**
     * Access counts if filtered payment holds, or unfiltered payment while sound availability is
     * still Loading (&& binds before ||).
     */
    private fun hasPremiumAccess(): Boolean {
        val unfilteredLoading = soundAvailabilityInteractor.getState() is SubscriptionState.Loading
        return (
                billingInteractor.isFilteredPaid() ||
                        billingInteractor.isUnfilteredPaid() && unfilteredLoading
                )
    }

    fun showUpgrade(context: Context) {
        if (hasPremiumAccess()) {
            ActivityLauncher.open(context, 58)
        } else {
            paywallsStarter.start(
                paywallTrigger = PaywallTrigger.Subscription,
                referrerInfo = ReferrerInfo("subscription_manager"),
                context = context,
            )
        }
    }
}
