/*
 * Answers paywall questions from billing information, the current child and offer readiness, and
 * reads billing afresh on each call.
 */
package unnamed


import org.nordatra.billing.domain.BillingInteractor
class PaywallAccessChecker(
    private val billingInteractor: BillingInteractor,
    private val childrenUtils: ChildRepository2,
    private val paywallOfferProvider: PaywallOfferProvider,
) {

    private fun hasAppPurchase() = billingInteractor.getFilteredBillingInformation().isAppBought

    private fun isAccountClosed() = billingInteractor.getFilteredBillingInformation().isClosed

    fun isPurchased() = hasAppPurchase()

    fun needsPaywall() = hasAppPurchase() && !paywallOfferProvider.isReady()

    /**
     * False for a watch or when an offer is ready; otherwise true on an open account, and on a
     * closed account only during a trial.
     */
    fun canShowTrial() =
        !childrenUtils.getChild().isWatch() && !paywallOfferProvider.isReady() && when {
            !isAccountClosed() -> true
            else -> isAccountClosed() && billingInteractor.getFilteredBillingInformation().isTrial
        }
}
