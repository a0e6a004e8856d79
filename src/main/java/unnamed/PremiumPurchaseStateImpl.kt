package unnamed

import org.nordatra.billing.domain.BillingInteractor

/**
 * The N-th entrance paywall's licence offer, from the family's billing: a bought forever licence without
 * premium is offered the forever licence's upgrade, another bought licence without premium the upgrade to
 * premium; a family that has not bought the app, or has premium, or declined the offer, the default one.
 */
class PremiumPurchaseStateImpl(private val billingInteractor: BillingInteractor) : PremiumPurchaseState {

    private var dismissed = false

    override fun getOfferType(): PremiumPurchaseState.PremiumOfferType {
        val billing = billingInteractor.filteredBillingInformation
        return when {
            dismissed || !billing.isAppBought || billing.isPremium -> PremiumPurchaseState.PremiumOfferType.DEFAULT
            billing.isForever -> PremiumPurchaseState.PremiumOfferType.FOREVER_LICENSE
            else -> PremiumPurchaseState.PremiumOfferType.UPGRADE_TO_PREMIUM
        }
    }

    override fun dismiss() {
        dismissed = true
    }

    override fun isPremium(): Boolean = billingInteractor.filteredBillingInformation.isPremiumBought

    /** Asks billing again, so the forever licence's paywall reads the licence as billing holds it now. */
    override fun restore() = billingInteractor.refreshBilling()
}
