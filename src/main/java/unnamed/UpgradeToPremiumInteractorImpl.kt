package unnamed

import org.nordatra.billing.domain.BillingInteractor

/**
 * The premium plan from the family's billing: premium is a bought license of the premium level; an
 * upgrade to it may be offered to a family whose license is of a lower level.
 */
class UpgradeToPremiumInteractorImpl(
    private val billingInteractor: BillingInteractor,
) : UpgradeToPremiumInteractor {

    override val isPremium: Boolean
        get() = billingInteractor.filteredBillingInformation.isPremiumBought

    override val isPremiumAvailable: Boolean
        get() = billingInteractor.filteredBillingInformation.let { it.isAppBought && !it.isPremium }
}
