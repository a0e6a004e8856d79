package unnamed


import org.nordatra.billing.domain.BillingInteractor
class PaywallModeResolver(
    private val externalDataProvider: ExternalDataProvider,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val nOpenInteractor: LicenseInteractor,
    private val billingInteractor: BillingInteractor,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
    private val firstOfferInteractor: FirstOfferInteractor,
    private val firstDayPlanPremiumPlanV3Experiment: FirstDayPlanPremiumPlanV3Experiment,
) {

    // Screen types that take an argument open on their "/start" route
    private fun variant(paywallScreenType: PaywallScreenType): String {
        // A non-null argument name switches to the "/start" route, e.g. path "p" becomes
        // "p/start"; a null one keeps the bare path.
        val argument = paywallScreenType.argumentName
        return argument?.let { paywallScreenType.path + "/start" } ?: paywallScreenType.path
    }

    fun innerVariant(mode: PaywallMode): String = variant(resolveScreenType(mode))

    /**
     * Branches are checked top to bottom and the first match wins, so moving one changes the
     * screen for every mode it shares with later ones. With the V3 experiment active, UpgradeFull
     * reaches CARDS before PREMIUM_ALL_TABLE or UPGRADE_FULL.
     */
    private fun resolveScreenType(mode: PaywallMode) = when {
        mode is PaywallMode.BeforeFullReg -> PaywallScreenType.BEFORE_FULL_REG
        mode is PaywallMode.UpgradeFlags -> PaywallScreenType.ENGAGING_SUCCESS_STARTER
        mode is PaywallMode.FromSource -> PaywallScreenType.PROMO_POPUP
        mode is PaywallMode.WatchLicense -> PaywallScreenType.WATCH_LICENSE
        // Must stay ahead of isPremiumAllTable: both accept Subscription and unbought NEntrance
        // when no first offer is available.
        shouldShowCards(mode) -> PaywallScreenType.CARDS
        isPremiumAllTable(mode) -> PaywallScreenType.PREMIUM_ALL_TABLE
        mode is PaywallMode.Version4Flag -> if (mode.v4) {
            PaywallScreenType.WITH_FEEDBACK_V4
        } else {
            PaywallScreenType.WITH_FEEDBACK
        }
        mode is PaywallMode.UpgradeAfterSuccess -> PaywallScreenType.UPGRADE_AFTER_SUCCESS_STARTER
        mode is PaywallMode.WithMap -> PaywallScreenType.HARD
        mode is PaywallMode.UpgradeToYear -> PaywallScreenType.UPGRADE_TO_YEAR
        isPremiumForUnpaid(mode) -> PaywallScreenType.PREMIUM_FOR_UNPAID
        mode is IntercomSubscriptionMode -> PaywallScreenType.INTERCOM_SUBSCRIPTION
        mode is IntercomMinutesMode -> PaywallScreenType.INTERCOM_MINUTES
        // A user who already holds the unlimited weekly minutes subscription is sent to the
        // upgrade screen instead.
        mode is PaywallMode.MinutesFrom -> if (minutesUnlimitedExperiment.isActive()) {
            if (billingInteractor.billingInformation.isUnlimMinutesWeekSubscription()) {
                PaywallScreenType.MINUTES_UNLIMITED_UPGRADE
            } else {
                PaywallScreenType.MINUTES_UNLIMITED
            }
        } else {
            PaywallScreenType.MINUTES
        }
        mode is PaywallMode.MinutesSubscription -> PaywallScreenType.DOWNGRADE
        isUpgradeFull(mode) -> PaywallScreenType.UPGRADE_FULL
        // This check has a side effect: restore() runs only for forever-license NEntrance modes
        // that no earlier branch matched, and again on each call.
        handleForeverLicense(mode) -> PaywallScreenType.FOREVER_LICENSE
        // With V3 active, PremiumFirstOpen skips this screen and falls through to the checks
        // below.
        mode is PaywallMode.PremiumFirstOpen && !firstDayPlanPremiumPlanV3Experiment.isActive() -> PaywallScreenType.STATISTICS_TOGGLE
        externalDataProvider.isMtsJuniorAvailable() -> PaywallScreenType.MTS_JUNIOR
        firstOfferInteractor.isAvailable() -> PaywallScreenType.BEAUTIFUL_OFFER
        statisticsMonetizationExperiment.isActive() -> PaywallScreenType.PREMIUM_ALL_SECOND_DAY
        else -> PaywallScreenType.REGULAR
    }

    private fun shouldShowCards(mode: PaywallMode): Boolean {
        // Cards are shown only while the V3 experiment is active.
        if (firstDayPlanPremiumPlanV3Experiment.isActive().not()) {
            return false
        }
        val isFirstOfferAvailable = firstOfferInteractor.isAvailable()
        return when (mode) {
            is PaywallMode.UpgradeFull -> true
            is PaywallMode.PremiumFirstOpen -> {
                (mode.premium || !isFirstOfferAvailable) && !billingInteractor.filteredBillingInformation.isAppBought()
            }
            else -> (mode is PaywallMode.Subscription || (mode is PaywallMode.NEntrance && !billingInteractor.filteredBillingInformation.isAppBought())) && !isFirstOfferAvailable
        }
    }

    private fun isPremiumAllTable(mode: PaywallMode): Boolean {
        // Bought users in UpgradeFull fall through to the subscription check below.
        if (!firstDayPremiumPlanV2Experiment.isEnabled()) return false
        if (mode is PaywallMode.UpgradeFull && !billingInteractor.filteredBillingInformation.isAppBought()) return true
        val isFirstOfferAvailable = firstOfferInteractor.isAvailable()
        val isSubscriptionPaywall =
            mode is PaywallMode.Subscription || (mode is PaywallMode.NEntrance && !billingInteractor.filteredBillingInformation.isAppBought())
        return isSubscriptionPaywall && !isFirstOfferAvailable
    }

    private fun isPremiumForUnpaid(mode: PaywallMode): Boolean {
        return when {
            // Checked before the experiment guard, so an unbought Whitelist mode gets this screen
            // even with the experiment off.
            mode is PaywallMode.Whitelist && !billingInteractor.filteredBillingInformation.isAppBought() -> true
            !statisticsMonetizationExperiment.isActive() -> false
            else -> (mode is PaywallMode.UpgradeFull) && !billingInteractor.filteredBillingInformation.isAppBought()
        }
    }

    private fun isUpgradeFull(mode: PaywallMode) = when {
        mode is PaywallMode.UpgradeFull -> true
        mode is PaywallMode.NEntrance -> nOpenInteractor.licenseType == LicenseInteractor.LicenseType.UPGRADE_TO_PREMIUM
        // A bought app on first open counts as an upgrade case.
        mode is PaywallMode.PremiumFirstOpen -> billingInteractor.filteredBillingInformation.isAppBought()
        else -> false
    }

    private fun handleForeverLicense(mode: PaywallMode): Boolean {
        val isForeverMode = mode is PaywallMode.NEntrance && nOpenInteractor.licenseType == LicenseInteractor.LicenseType.FOREVER_LICENSE
        if (isForeverMode) {
            nOpenInteractor.restore()
        }
        return isForeverMode
    }

}
