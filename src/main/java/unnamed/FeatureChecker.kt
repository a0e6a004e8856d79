package unnamed

import org.nordatra.billing.domain.BillingInteractor

/**
 * What the paywalls' view models check about the parent's plan and the experiments (their
 * `functionChecker`; written from their calls: not in the first commit).
 */
interface FeatureChecker {
    /** Whether the parent may use the premium functions now. */
    fun canUsePremium(): Boolean

    /** Whether the minutes paywalls sell the medium package besides the small and the large. */
    fun isMediumPackageEnabled(): Boolean
}

class FeatureCheckerImpl(private val billing: BillingInteractor) : FeatureChecker {
    override fun canUsePremium(): Boolean = billing.getFilteredBillingInformation().isPremium()

    // A guess: no experiment of the first commit names the medium package; the catalogue sells it.
    override fun isMediumPackageEnabled(): Boolean = true
}
