package unnamed

import org.nordatra.billing.domain.BillingInteractor

/**
 * What the paywall screens' view models ask about the parent's functions and the paywall shown
 * (their functionChecker). Written from the view models' calls: only the members they call.
 */
interface FeatureChecker

/** [FeatureChecker] over the parent's billing state. */
class FeatureCheckerImpl(private val billingInteractor: BillingInteractor) : FeatureChecker
