package unnamed

import org.nordatra.billing.domain.BillingInteractor

/**
 * What the paywall screens' view models ask about the parent's functions and the paywall shown
 * (their functionChecker). Written from the view models' calls: only the members they call.
 */
interface FeatureChecker {
    /** Whether the parent's paid functions are open now (the close reports it). */
    fun check(): Boolean

    /** The screen's configuration as the paywalls' handler takes it: whether its status bar is light. */
    fun paywallConfiguration(): Boolean
}

/** [FeatureChecker] over the parent's billing state. */
class FeatureCheckerImpl(private val billingInteractor: BillingInteractor) : FeatureChecker {
    // A guess from the name: the function check is the licence's paid time.
    override fun check(): Boolean = billingInteractor.getBillingInformation().isAppActive

    // A guess: the paywall screens draw on a light background (the downgrade paywall passes the same).
    override fun paywallConfiguration(): Boolean = true
}
