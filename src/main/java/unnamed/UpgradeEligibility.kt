/*
 * Decides whether an upgrade offer may be shown and opens it through the router. Eligibility holds
 * when an upgrade is available, either experiment is enabled, or some subscription is both bought
 * and anti-removal capable. Showing the offer also needs the feature control to be neither pending
 * nor blocked.
 */
package unnamed

internal class UpgradeEligibility(
    private val interactor: ChildFeatureControl,
    private val router: ScreenRouter,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val billingInteractor: SubscriptionManager,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
) : UpgradeChecker {

    private val isEligibleForUpgrade: Boolean
        get() {
            if (upgradeToPremiumInteractor.isUpgradeAvailable() || statisticsMonetizationExperiment.isEnabled() ||
                firstDayPremiumPlanV2Experiment.isEnabled()
            ) {
                return true
            }

            // Subscriptions are queried only when none of the three earlier checks passes.
            val appSubscriptions = billingInteractor.getAllSubscriptions()
            return appSubscriptions.any { it.isAppBought && it.isAntiRemovalAvailable }
        }

    override fun canShowUpgrade(): Boolean {
        return isEligibleForUpgrade && !interactor.isPending() && !interactor.isBlocked()
    }

    override fun openUpgrade(referrer: String) {
        return router.openUpgrade(referrer)
    }

    /**
     * Reports eligibility alone, without the pending and blocked checks.
     */
    override val isEligible: Boolean
        get() = isEligibleForUpgrade
}
