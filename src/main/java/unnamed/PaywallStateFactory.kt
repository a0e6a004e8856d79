/*
 * Turns a PaywallFragmentContext into a PaywallState by classifying its PaywallTrigger mode
 * against experiment flags, billing information, screen size, theme and promo status.
 * buildScreenState reads isFirstDay once and hands it to the resolvers that take it. Each resolver
 * is a when chain where the first matching branch wins, so branch order decides modes that fit
 * several predicates, and isForeverLicense calls restore whenever it returns true.
 */
package unnamed

import android.content.Context
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod

class PaywallStateFactory(
    private val context: Context,
    private val billingInteractor: SubscriptionManager,
    private val externalDataProvider: MapTileSource,
    private val nOpenInteractor: PremiumPurchaseState,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val hardFunctionChecker: SettingsSource2,
    private val windowMeasurer: ScreenSizeTracker,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
    private val promoRepository: NotificationStatusSource,
    private val firstOfferInteractor: FirstOfferInteractor
) {

    /**
     * Here the parameter context shadows the Android Context field, which the private resolvers
     * use for isNightThemeMode; only resolveScreenStyle can reach isForeverLicense and its restore
     * call.
     */
    fun buildScreenState(context: PaywallFragmentContext): PaywallState {
        // Read once so every resolver and the returned hasFirstTimeOffer see the same value even
        // if the first-day check would change during the build.
        val hasFirstTimeOffer = firstOfferInteractor.isFirstDay()
        val (uiType, windowStyle) = resolveScreenStyle(hasFirstTimeOffer, context.mode, context.isEmbedded)
        val variant = resolveVariant(hasFirstTimeOffer, context.mode)
        // True only for MinutesFrom with NO_MINUTES or ABOUT_END; any other trigger, or
        // MinutesFrom with another type, gives false. The value feeds both the state and
        // NoMinutesOrigin in meta.
        val isFullForYear = context.mode is PaywallTrigger.MinutesFrom
                && ((context.mode as PaywallTrigger.MinutesFrom).minutesFrom == PaywallTrigger.MinutesFromType.NO_MINUTES
                || (context.mode as PaywallTrigger.MinutesFrom).minutesFrom == PaywallTrigger.MinutesFromType.ABOUT_END)
        val child = context.child.id
        val isLite = context.mode is PaywallTrigger.NEntrance
        // Set only when MinutesFrom, the unlimited-minutes experiment and hasUnlimitedWeekMinutes
        // all hold; the same condition picks MINUTES_UPGRADE in resolveVariant.
        val feature = if (context.mode is PaywallTrigger.MinutesFrom && minutesUnlimitedExperiment.isActive() && hasUnlimitedWeekMinutes()) "week_to_month" else null
        val planType = resolvePlanType(hasFirstTimeOffer, context.mode)
        val upgradeType = resolvePremiumDefault(context.mode)
        // For minutes triggers the unfiltered billingInformation is checked day, then week, then
        // any unlimited subscription, so a day subscription that also reports unlimited gives
        // unlim_day. Other triggers map filteredBillingInformation.period, and any period other
        // than FOREVER, YEAR or MONTH gives null.
        val period = if (context.mode is PaywallTrigger.MinutesFrom) {
            when {
                billingInteractor.billingInformation.isUnlimMinutesDaySubscription() -> "unlim_day"
                billingInteractor.billingInformation.isUnlimMinutesWeekSubscription() -> "unlim_week"
                billingInteractor.billingInformation.isUnlimMinutesSubscription() -> "unlim"
                else -> "no_unlim"
            }
        } else {
            when (billingInteractor.filteredBillingInformation.period) {
                BillingInformationPeriod.FOREVER -> "forever"
                BillingInformationPeriod.YEAR -> "year"
                BillingInformationPeriod.MONTH -> "month"
                else -> null
            }
        }
        val aimStyle = resolveSubtitleTag(context.mode, hasFirstTimeOffer)
        val meta = when {
            context.mode is PaywallTrigger.RoutesCount ->
                RouteCounts(
                    weeklyRoutes = (context.mode as PaywallTrigger.RoutesCount).todayRoutesCount,
                    monthlyRoutes = (context.mode as PaywallTrigger.RoutesCount).weekRoutesCount
                )
            // Reads the current value of statusFlow at build time, so a missing status or a null
            // screenMode leaves meta null for FromSource.
            context.mode is PaywallTrigger.FromSource -> promoRepository.statusFlow.value?.screenMode?.let { screenModeType ->
                (ScreenModeHolder(screenModeType))
            }
            context.mode is PaywallTrigger.PremiumFirstOpen -> StatisticsParameters(
                isPremiumAllOffer = (context.mode as PaywallTrigger.PremiumFirstOpen).premium
            )
            context.mode is PaywallTrigger.MinutesFrom && minutesUnlimitedExperiment.isActive() -> NoMinutesOrigin(isFullForYear)
            context.mode is PaywallTrigger.MinutesSubscription -> MinutesSubscriptionState(
                isDowngrade = (context.mode as PaywallTrigger.MinutesSubscription).minutesSubscription
            )
            else -> null
        }
        return PaywallState(
            id = child,
            uiType = uiType,
            windowStyle = windowStyle,
            variant = variant,
            hasFirstTimeOffer = hasFirstTimeOffer,
            isLite = isLite,
            isFullForYear = isFullForYear,
            feature = feature,
            planType = planType,
            upgradeType = upgradeType,
            period = period,
            aimStyle = aimStyle,
            meta = meta
        )
    }

    /**
     * WithMap depends on hardFunctionChecker.isVisible; upgrade modes resolve to null before any
     * PremiumFirstOpen branch is tried, and triggers not listed also give null.
     */
    private fun resolvePlanType(hasFirstTimeOffer: Boolean, mode: PaywallTrigger): DesignType? {
        return when {
            mode is PaywallTrigger.WithMap ->
                if (hardFunctionChecker.isVisible) DesignType.HAS_ANDROID_CHILD else DesignType.NO_ANDROID_CHILD
            mode is PaywallTrigger.MinutesFrom && minutesUnlimitedExperiment.isActive() ->
                DesignType.NEW
            isUpgradeMode(mode) ->
                null
            mode is PaywallTrigger.PremiumFirstOpen && billingInteractor.filteredBillingInformation.isAppBought() ->
                DesignType.APP_STAT_PLUS
            // PremiumFirstOpen carrying the premium flag gets the plus design; otherwise it falls
            // to APP_STAT.
            mode is PaywallTrigger.PremiumFirstOpen && mode.premium ->
                DesignType.APP_STAT_PLUS
            mode is PaywallTrigger.PremiumFirstOpen ->
                DesignType.APP_STAT
            else -> null
        }
    }

    /**
     * Branch order is significant: a FromSource trigger becomes a banner when embedded, otherwise
     * a popup shown without limits on tablets and as FullscreenStyle with isFullscreen false and
     * isWhitePin true on phones.
     */
    private fun resolveScreenStyle(
        hasFirstTimeOffer: Boolean,
        mode: PaywallTrigger,
        isEmbedded: Boolean
    ): Pair<LicenseState, WindowStyle> {
        return when {
            mode is PaywallTrigger.RoutesCount ->
                LicenseState.UiTypeKind.FEED to WindowStyle.NoLimitsStyle()
            mode is PaywallTrigger.FromSource && isEmbedded ->
                LicenseState.UiTypeKind.PROMOTIONS_BANNER to WindowStyle.NoLimitsStyle()
            mode is PaywallTrigger.FromSource ->
                LicenseState.UiTypeKind.PROMOTIONS_POPUP to if (windowMeasurer.isTablet) {
                    WindowStyle.NoLimitsStyle()
                } else {
                    WindowStyle.FullscreenStyle(isFullscreen = false, isWhitePin = true)
                }
            mode is PaywallTrigger.WatchLicense ->
                LicenseState.UiTypeKind.WATCH_LICENSE to WindowStyle.NoLimitsStyle(isStatusBarLight = context.isNightThemeMode())
            // Cards is tested before table, so when both experiments qualify a trigger the screen
            // is CARDS; resolveSubtitleTag tests them in the reverse order.
            isCardsMode(mode, hasFirstTimeOffer) ->
                LicenseState.UiTypeKind.CARDS to WindowStyle.NoLimitsStyle(isStatusBarLight = context.isNightThemeMode())
            isTableMode(mode, hasFirstTimeOffer) ->
                LicenseState.UiTypeKind.PREMIUM_ALL_TABLE to WindowStyle.NoLimitsStyle(isStatusBarLight = context.isNightThemeMode())
            mode is PaywallTrigger.Version4Flag && mode.v4 ->
                LicenseState.UiTypeKind.WITH_FEEDBACK_V4 to WindowStyle.NoLimitsStyle(isStatusBarLight = context.isNightThemeMode())
            mode is PaywallTrigger.Version4Flag ->
                LicenseState.UiTypeKind.WITH_FEEDBACK to WindowStyle.NoLimitsStyle(isStatusBarLight = context.isNightThemeMode())
            mode is PaywallTrigger.UpgradeAfterSuccess ->
                LicenseState.UiTypeKind.UPGRADE_AFTER_SUCCESS to if (windowMeasurer.isTablet) {
                    WindowStyle.NoLimitsStyle()
                } else {
                    WindowStyle.FullscreenStyle(isFullscreen = true, isDraggable = false)
                }
            mode is PaywallTrigger.WithMap ->
                LicenseState.UiTypeKind.HARD to WindowStyle.FullscreenStyle(
                    isFullscreen = false,
                    isDraggable = false,
                    isStatusBarLight = context.isNightThemeMode()
                )
            isUpgradeToYear(mode) ->
                LicenseState.UiTypeKind.UPGRADE_TO_YEAR to WindowStyle.FullscreenStyle(isFullscreen = false)
            // Tested after the cards and table branches, so an unpaid UpgradeFull only reaches
            // PREMIUM_FOR_UNPAID when neither of those experiments claimed it.
            isPremiumForUnpaid(mode) ->
                LicenseState.UiTypeKind.PREMIUM_FOR_UNPAID to WindowStyle.NoLimitsStyle(isStatusBarLight = true)
            mode is SubscriptionSource ->
                LicenseState.UiTypeKind.INTERCOM_SUBSCRIPTION to if (windowMeasurer.isTablet) {
                    WindowStyle.NoLimitsStyle()
                } else {
                    WindowStyle.FullscreenStyle(isFullscreen = true, isWhitePin = true)
                }
            mode is PaywallTrigger.MinutesFrom || mode is MinutesSource ->
                resolveMinutesScreen(mode)
            mode is PaywallTrigger.Subscription && externalDataProvider.isEnabled ->
                LicenseState.UiTypeKind.MTS_JUNIOR to WindowStyle.NoLimitsStyle(isStatusBarLight = false)
            mode is PaywallTrigger.MinutesSubscription ->
                LicenseState.UiTypeKind.DOWNGRADE to if (windowMeasurer.isTablet) {
                    WindowStyle.NoLimitsStyle()
                } else {
                    WindowStyle.FullscreenStyle(isFullscreen = true)
                }
            // PremiumFirstOpen with the app bought counts as upgrade mode, so it gets UPGRADE_FULL
            // here rather than STATISTICS further down.
            isUpgradeMode(mode) ->
                LicenseState.UiTypeKind.UPGRADE_FULL to WindowStyle.NoLimitsStyle(isStatusBarLight = true)
            // Reached only after every earlier branch fails, so an NEntrance already claimed by
            // cards, table or upgrade mode never triggers the restore inside isForeverLicense.
            isForeverLicense(mode) ->
                LicenseState.UiTypeKind.FOREVER_LICENSE to WindowStyle.FullscreenStyle(isFullscreen = true)
            mode is PaywallTrigger.PremiumFirstOpen ->
                LicenseState.UiTypeKind.STATISTICS to WindowStyle.NoLimitsStyle(isStatusBarLight = mode.premium || windowMeasurer.isTablet)
            // hasFirstTimeOffer and then the statistics experiment act only as fallbacks for
            // triggers no branch above claimed.
            hasFirstTimeOffer ->
                LicenseState.UiTypeKind.BEAUTIFUL_OFFER to if (windowMeasurer.isTablet) {
                    WindowStyle.NoLimitsStyle()
                } else {
                    WindowStyle.FullscreenStyle(isFullscreen = true, isWhitePin = true)
                }
            statisticsMonetizationExperiment.isActive() ->
                LicenseState.UiTypeKind.PREMIUM_ALL_SECOND_DAY to WindowStyle.NoLimitsStyle(isStatusBarLight = false)
            else ->
                LicenseState.UiTypeKind.REGULAR to WindowStyle.NoLimitsStyle(isStatusBarLight = context.isNightThemeMode())
        }
    }

    private fun resolveVariant(hasFirstTimeOffer: Boolean, mode: PaywallTrigger): PlanType {
        return when {
            mode is PaywallTrigger.Version4Flag -> PlanType.FIRST_STEP
            mode is PaywallTrigger.WatchLicense -> PlanType.WATCH
            // The offer variant is reachable only through the UpgradeFull case of isCardsMode or
            // isTableMode, since their other case requires hasFirstTimeOffer to be false: an
            // unpaid UpgradeFull on the first day with cards active gives PLAN_SELECTION_OFFER.
            isCardsMode(mode, hasFirstTimeOffer) || isTableMode(mode, hasFirstTimeOffer) -> if (hasFirstTimeOffer)
                PlanType.PLAN_SELECTION_OFFER
            else
                PlanType.PLAN_SELECTION_REGULAR
            mode is PaywallTrigger.WithMap -> PlanType.HARD_BLOCKING
            mode is MinutesSource -> PlanType.MINUTES_INTERCOM
            mode is SubscriptionSource -> PlanType.YEAR_INTERCOM
            // Must precede the plain MinutesFrom branch, which would otherwise claim every minutes
            // trigger.
            mode is PaywallTrigger.MinutesFrom && minutesUnlimitedExperiment.isActive() && hasUnlimitedWeekMinutes() -> PlanType.MINUTES_UPGRADE
            mode is PaywallTrigger.MinutesFrom -> PlanType.MINUTES
            mode is PaywallTrigger.Subscription && externalDataProvider.isEnabled -> PlanType.MTS_JR
            mode is PaywallTrigger.MinutesSubscription && mode.minutesSubscription -> PlanType.DOWNGRADE_MINUTES
            mode is PaywallTrigger.MinutesSubscription -> PlanType.DOWNGRADE_YEAR
            // Tested before the upgrade branch, so an unpaid UpgradeFull under the statistics
            // experiment gets REGULAR, not UPGRADE, unless cards or table matched first.
            isPremiumForUnpaid(mode) -> PlanType.REGULAR
            mode is PaywallTrigger.UpgradeAfterSuccess || isUpgradeMode(mode) || isUpgradeToYear(mode) -> PlanType.UPGRADE
            hasFirstTimeOffer -> PlanType.FIRST_DAY
            else -> PlanType.REGULAR
        }
    }

    /**
     * Unpaid premium, UpgradeAfterSuccess and other upgrade modes map to DEFAULT_TO_PREMIUM;
     * UpgradeToYear gives WITHIN_PREMIUM when the filtered billing information is already premium
     * and WITHIN_DEFAULT otherwise; remaining triggers give null.
     */
    private fun resolvePremiumDefault(mode: PaywallTrigger): UpgradeType? {
        return when {
            isPremiumForUnpaid(mode) -> UpgradeType.DEFAULT_TO_PREMIUM
            mode is PaywallTrigger.UpgradeAfterSuccess -> UpgradeType.DEFAULT_TO_PREMIUM
            isUpgradeToYear(mode) && billingInteractor.filteredBillingInformation.isPremium() -> UpgradeType.WITHIN_PREMIUM
            isUpgradeToYear(mode) -> UpgradeType.WITHIN_DEFAULT
            isUpgradeMode(mode) -> UpgradeType.DEFAULT_TO_PREMIUM
            else -> null
        }
    }

    /**
     * Table is tested before cards here, the reverse of resolveScreenStyle.
     */
    private fun resolveSubtitleTag(mode: PaywallTrigger, hasFirstTimeOffer: Boolean): String? {
        return when {
            isTableMode(mode, hasFirstTimeOffer) -> "new_table"
            isCardsMode(mode, hasFirstTimeOffer) -> "new_cards"
            else -> null
        }
    }

    /**
     * Gated by the cards experiment. An unpaid UpgradeFull qualifies at once; otherwise && binds
     * tighter than ||, so the test is Subscription, or NEntrance with the app not bought, and
     * either only when hasFirstTimeOffer is false. Example: Subscription on the first day gives
     * false.
     */
    private fun isCardsMode(mode: PaywallTrigger, hasFirstTimeOffer: Boolean): Boolean {
        if (!firstDayPremiumPlanV2Experiment.isCardsActive()) {
            return false
        }
        if (mode is PaywallTrigger.UpgradeFull && !billingInteractor.filteredBillingInformation.isAppBought()) {
            return true
        }
        return (mode is PaywallTrigger.Subscription || mode is PaywallTrigger.NEntrance && !billingInteractor.filteredBillingInformation.isAppBought()) && !hasFirstTimeOffer
    }

    /**
     * Same rule as isCardsMode, gated by the table experiment instead; both can be true for one
     * trigger.
     */
    private fun isTableMode(mode: PaywallTrigger, hasFirstTimeOffer: Boolean): Boolean {
        if (!firstDayPremiumPlanV2Experiment.isTableActive()) {
            return false
        }
        if (mode is PaywallTrigger.UpgradeFull && !billingInteractor.filteredBillingInformation.isAppBought()) {
            return true
        }
        return (mode is PaywallTrigger.Subscription || mode is PaywallTrigger.NEntrance && !billingInteractor.filteredBillingInformation.isAppBought()) && !hasFirstTimeOffer
    }

    /**
     * Requires both a minutes subscription and an unlimited week subscription on the unfiltered
     * billing information.
     */
    private fun hasUnlimitedWeekMinutes(): Boolean {
        return billingInteractor.billingInformation.isMinutesSubscription() && billingInteractor.billingInformation.isUnlimMinutesWeekSubscription()
    }

    /**
     * MinutesSource wins over the experiment checks; with the experiment on, an unlimited week
     * subscription selects the upgrade screen, otherwise MINUTES_UNLIMITED, and with it off plain
     * MINUTES. Each branch uses FullscreenStyle with isFullscreen false.
     */
    private fun resolveMinutesScreen(mode: PaywallTrigger): Pair<LicenseState, WindowStyle.FullscreenStyle> {
        return when {
            mode is MinutesSource -> LicenseState.UiTypeKind.INTERCOM_MINUTES to WindowStyle.FullscreenStyle(isFullscreen = false)
            minutesUnlimitedExperiment.isActive() && billingInteractor.billingInformation.isUnlimMinutesWeekSubscription() -> LicenseState.UiTypeKind.MINUTES_UNLIMITED_UPGRADE to WindowStyle.FullscreenStyle(isFullscreen = false)
            minutesUnlimitedExperiment.isActive() -> LicenseState.UiTypeKind.MINUTES_UNLIMITED to WindowStyle.FullscreenStyle(isFullscreen = false)
            else -> LicenseState.UiTypeKind.MINUTES to WindowStyle.FullscreenStyle(isFullscreen = false)
        }
    }

    /**
     * Calls restore every time it returns true, so evaluating it changes purchase state;
     * resolveScreenStyle is its only caller.
     */
    private fun isForeverLicense(mode: PaywallTrigger): Boolean {
        return (mode is PaywallTrigger.NEntrance && nOpenInteractor.offerType == PremiumPurchaseState.PremiumOfferType.FOREVER_LICENSE)
            .also { isForever ->
                if (isForever) {
                    nOpenInteractor.restore()
                }
            }
    }

    /**
     * True for an unpaid Whitelist trigger, or for an unpaid UpgradeFull while the statistics
     * experiment is active; when isAppBought is true it is always false.
     */
    private fun isPremiumForUnpaid(mode: PaywallTrigger): Boolean {
        return when {
            mode is PaywallTrigger.Whitelist && !billingInteractor.filteredBillingInformation.isAppBought() -> true
            statisticsMonetizationExperiment.isActive() && mode is PaywallTrigger.UpgradeFull && !billingInteractor.filteredBillingInformation.isAppBought() -> true
            else -> false
        }
    }

    private fun isUpgradeMode(mode: PaywallTrigger): Boolean {
        return mode is PaywallTrigger.UpgradeFull
                || (mode is PaywallTrigger.NEntrance && nOpenInteractor.offerType == PremiumPurchaseState.PremiumOfferType.UPGRADE_TO_PREMIUM)
                || (mode is PaywallTrigger.PremiumFirstOpen && billingInteractor.filteredBillingInformation.isAppBought())
    }

    private fun isUpgradeToYear(mode: PaywallTrigger): Boolean {
        return mode is PaywallTrigger.UpgradeToYear
    }
}
