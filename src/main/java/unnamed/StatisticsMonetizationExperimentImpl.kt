/*
 * Answers monetization questions by combining the build config, an experiment checker, the billing
 * state and upgrade availability. Two inner flag objects read their variant through the offers
 * provider and are refreshed through the callback set up in init. The premium-offer checks also
 * require the checker to be enabled. They also require the user to not own the app, to own
 * premium, or to have a premium upgrade available.
 */
package unnamed


import org.nordatra.billing.domain.BillingInteractor
class StatisticsMonetizationExperimentImpl(
    private val experimentChecker: ExperimentChecker,
    private val offersProvider: OffersProvider,
    private val buildConfigProvider: BuildConfigProvider,
    private val billingInteractor: BillingInteractor,
    private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
) : StatisticsMonetizationExperiment {

    private val firstPaywallGlobalExperiment = FirstPaywallGlobalExperiment()

    private val firstPaywallRuExperiment = FirstPaywallRuExperiment()

    /**
     * Passes forEachMatching a predicate and a block that refreshes both first-paywall flags
     * together, so the two flags stay in step.
     */
    init {
        experimentChecker.forEachMatching({ it.isEnabled() }) {
            firstPaywallGlobalExperiment.refresh()
            firstPaywallRuExperiment.refresh()
        }
    }

    /**
     * Depends only on the build config, not on the experiment checker: the main app's builds.
     */
    override fun isActive(): Boolean =
        buildConfigProvider.isMainApp()

    /**
     * Uses the same condition as canShowPremiumUpgradeOffer.
     */
    override fun canShowPremiumOffers(): Boolean =
        isActive() && experimentChecker.isEnabled() &&
            (!billingInteractor.filteredBillingInformation.isAppBought() || billingInteractor.filteredBillingInformation.isPremiumBought() || upgradeToPremiumInteractor.isPremiumAvailable)

    override fun canShowPremiumUpgradeOffer(): Boolean =
        isActive() && experimentChecker.isEnabled() &&
            (!billingInteractor.filteredBillingInformation.isAppBought() || billingInteractor.filteredBillingInformation.isPremiumBought() || upgradeToPremiumInteractor.isPremiumAvailable)

    /**
     * Either the RU flag or the global flag on variant "new" is enough, and isActive is not
     * consulted here.
     */
    override fun isFirstPaywallShown(): Boolean =
        experimentChecker.isEnabled() &&
            (firstPaywallRuExperiment.isNewVariant() || firstPaywallGlobalExperiment.isNewVariant())

    override fun shouldShowStatisticsToggle(): Boolean {
        return isActive() && experimentChecker.isLicensed()
    }

    private inner class FirstPaywallGlobalExperiment : ExperimentFlag(offersProvider) {
        override val protectionType: ExperimentFeature = ExperimentFeature.STATISTICS_FIRST_PAYWALL_GLOBAL
        fun isNewVariant(): Boolean = variant == "new"
    }

    private inner class FirstPaywallRuExperiment : ExperimentFlag(offersProvider) {
        override val protectionType: ExperimentFeature = ExperimentFeature.STATISTICS_FIRST_PAYWALL_RU
        fun isNewVariant(): Boolean = variant == "new"
    }
}
