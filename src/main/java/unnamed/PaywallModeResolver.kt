/*
 * Maps a PaywallMode to a paywall screen type, and the screen type to a route string.
 * resolveScreenType walks an ordered when chain. Plain trigger types come first. Later checks
 * consult experiments, the billing state, first-offer eligibility and the n-open offer type, and
 * the chain falls back to REGULAR. The first matching branch wins, so reordering the branches
 * changes which screen a mode gets. One check, handleForeverLicense, also calls restore on the
 * n-open interactor, so resolving a mode has a side effect.
 */
package unnamed


import org.nordatra.billing.domain.BillingInteractor
import unnamed.SubscriptionOfferType as PaywallScreenType

class PaywallModeResolver(
    private val externalDataProvider: MtsDataProvider,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val nOpenInteractor: PremiumPurchaseState,
    private val billingInteractor: BillingInteractor,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
    private val firstOfferInteractor: FirstOfferInteractor,
    private val firstDayPlanPremiumPlanV3Experiment: FirstDayPremiumGate,
) {

    // Screen types that take an argument open on their "/start" route
    private fun variant(paywallScreenType: PaywallScreenType): String {
        val argument = paywallScreenType.argumentName
        // Only whether the argument is null matters, not its value. For example, a path "x" with
        // an argument gives "x/start".
        return argument?.let { paywallScreenType.path + "/start" } ?: paywallScreenType.path
    }

    /**
     * Each call evaluates the experiments and the billing state again, so two calls with the same
     * mode can give different results.
     */
    fun innerVariant(mode: PaywallMode): String = variant(resolveScreenType(mode))

    /**
     * UpgradeFull can match CARDS, PREMIUM_ALL_TABLE, PREMIUM_FOR_UNPAID or UPGRADE_FULL, and the
     * first of these checks that holds, in this order, decides.
     */
    private fun resolveScreenType(mode: PaywallMode) = when {
        mode is PaywallTrigger.BeforeFullReg -> PaywallScreenType.BEFORE_FULL_REG
        mode is PaywallTrigger.UpgradeFlags -> PaywallScreenType.ENGAGING_SUCCESS_STARTER
        mode is PaywallTrigger.FromSource -> PaywallScreenType.PROMO_POPUP
        mode is PaywallTrigger.WatchLicense -> PaywallScreenType.WATCH_LICENSE
        mode is PaywallTrigger.RoutesCount -> PaywallScreenType.FEED
        shouldShowCards(mode) -> PaywallScreenType.CARDS
        isPremiumAllTable(mode) -> PaywallScreenType.PREMIUM_ALL_TABLE
        mode is PaywallTrigger.Version4Flag -> if (mode.isV4) {
            PaywallScreenType.WITH_FEEDBACK_V4
        } else {
            PaywallScreenType.WITH_FEEDBACK
        }
        mode is PaywallTrigger.UpgradeAfterSuccess -> PaywallScreenType.UPGRADE_AFTER_SUCCESS_STARTER
        mode is PaywallTrigger.WithMap -> PaywallScreenType.HARD
        mode is PaywallTrigger.UpgradeToYear -> PaywallScreenType.UPGRADE_TO_YEAR
        isPremiumForUnpaid(mode) -> PaywallScreenType.PREMIUM_FOR_UNPAID
        mode is IntercomSubscriptionMode -> PaywallScreenType.INTERCOM_SUBSCRIPTION
        mode is IntercomMinutesMode -> PaywallScreenType.INTERCOM_MINUTES
        // Under the unlimited-minutes experiment, a user who already has the weekly unlimited
        // subscription gets the upgrade screen instead.
        mode is PaywallTrigger.MinutesFrom -> if (minutesUnlimitedExperiment.isActive) {
            if (billingInteractor.billingInformation.isUnlimMinutesWeekSubscription()) {
                PaywallScreenType.MINUTES_UNLIMITED_UPGRADE
            } else {
                PaywallScreenType.MINUTES_UNLIMITED
            }
        } else {
            PaywallScreenType.MINUTES
        }
        mode is PaywallTrigger.MinutesSubscription -> PaywallScreenType.DOWNGRADE
        isUpgradeFull(mode) -> PaywallScreenType.UPGRADE_FULL
        // Because the when chain is lazy, restore runs only for an NEntrance mode with the forever
        // offer type that no earlier branch claimed. Keep this branch after those branches.
        handleForeverLicense(mode) -> PaywallScreenType.FOREVER_LICENSE
        // With the V3 gate on, a PremiumFirstOpen that cards and upgrade-full both declined falls
        // through to the mode-independent checks below.
        mode is PaywallTrigger.PremiumFirstOpen && !firstDayPlanPremiumPlanV3Experiment.isActive() -> PaywallScreenType.STATISTICS_TOGGLE
        externalDataProvider.isEnabled() -> PaywallScreenType.MTS_JUNIOR
        firstOfferInteractor.isFirstOfferEligible() -> PaywallScreenType.BEAUTIFUL_OFFER
        statisticsMonetizationExperiment.isActive() -> PaywallScreenType.PREMIUM_ALL_SECOND_DAY
        else -> PaywallScreenType.REGULAR
    }

    /**
     * Applies only under the V3 gate. UpgradeFull always gets cards. PremiumFirstOpen gets cards
     * when it is premium or no first offer exists, and the app is not bought. Subscription, or
     * NEntrance without the app bought, gets cards only when no first offer exists. For example,
     * NEntrance with the app bought gives false.
     */
    private fun shouldShowCards(mode: PaywallMode): Boolean {
        if (firstDayPlanPremiumPlanV3Experiment.isActive().not()) {
            return false
        }
        val isFirstOfferAvailable = firstOfferInteractor.isFirstOfferEligible()
        return when (mode) {
            is PaywallTrigger.UpgradeFull -> true
            is PaywallTrigger.PremiumFirstOpen -> {
                (mode.isPremium || !isFirstOfferAvailable) && !billingInteractor.filteredBillingInformation.isAppBought()
            }
            else -> (mode is PaywallTrigger.Subscription || (mode is PaywallTrigger.NEntrance && !billingInteractor.filteredBillingInformation.isAppBought())) && !isFirstOfferAvailable
        }
    }

    /**
     * Uses the same subscription rule as shouldShowCards, but under the V2 experiment, and here
     * UpgradeFull qualifies only while the app is not bought.
     */
    private fun isPremiumAllTable(mode: PaywallMode): Boolean {
        if (!firstDayPremiumPlanV2Experiment.isEnabled()) return false
        if (mode is PaywallTrigger.UpgradeFull && !billingInteractor.filteredBillingInformation.isAppBought()) return true
        val isFirstOfferAvailable = firstOfferInteractor.isFirstOfferEligible()
        val isSubscriptionPaywall =
            mode is PaywallTrigger.Subscription || (mode is PaywallTrigger.NEntrance && !billingInteractor.filteredBillingInformation.isAppBought())
        return isSubscriptionPaywall && !isFirstOfferAvailable
    }

    private fun isPremiumForUnpaid(mode: PaywallMode): Boolean {
        return when {
            // Whitelist without a bought app qualifies whether or not the statistics experiment is
            // active. UpgradeFull qualifies only while that experiment is active and the app is
            // not bought.
            mode is PaywallTrigger.Whitelist && !billingInteractor.filteredBillingInformation.isAppBought() -> true
            !statisticsMonetizationExperiment.isActive() -> false
            else -> (mode is PaywallTrigger.UpgradeFull) && !billingInteractor.filteredBillingInformation.isAppBought()
        }
    }

    /**
     * Reached only when no earlier check claimed the mode. For example, UpgradeFull lands here
     * when the card, table and unpaid checks all declined it.
     */
    private fun isUpgradeFull(mode: PaywallMode) = when {
        mode is PaywallTrigger.UpgradeFull -> true
        mode is PaywallTrigger.NEntrance -> nOpenInteractor.getOfferType() == PremiumPurchaseState.PremiumOfferType.UPGRADE_TO_PREMIUM
        mode is PaywallTrigger.PremiumFirstOpen -> billingInteractor.filteredBillingInformation.isAppBought()
        else -> false
    }

    /**
     * Returns whether the forever-license screen applies. When it does, it calls restore on the
     * n-open interactor before returning.
     */
    private fun handleForeverLicense(mode: PaywallMode): Boolean {
        val isForeverMode = mode is PaywallTrigger.NEntrance && nOpenInteractor.getOfferType() == PremiumPurchaseState.PremiumOfferType.FOREVER_LICENSE
        if (isForeverMode) {
            nOpenInteractor.restore()
        }
        return isForeverMode
    }

}
