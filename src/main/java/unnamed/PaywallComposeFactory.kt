/*
 * Picks the Compose paywall screen for a state's UI kind and draws it, handing every screen the
 * same view output for user actions. The kind selects the branch; a few screens also need typed
 * data, taken by casting the state's generic parameters field, so the parameters must match the
 * kind or composition throws. The MINUTES screen instead builds its data from the state's minutes
 * type.
 */
package unnamed

import androidx.compose.runtime.Composable
import unnamed.LicenseState.UiTypeKind

class PaywallComposeFactory {

    @Composable
    fun showPaywallScreen(
        state: PaywallState,
        viewOutput: PaywallViewOutput,
    ) {
        // uiType is cast before matching, so a state carrying any other type fails with
        // ClassCastException before any screen is drawn.
        when (state.uiType as UiTypeKind) {
            UiTypeKind.INTERCOM_SUBSCRIPTION -> IntercomSubscriptionScreenPreview(viewOutput = viewOutput)
            UiTypeKind.INTERCOM_MINUTES -> IntercomMinutesPreview(viewOutput = viewOutput)
            // FEED needs RouteCounts in parameters; DOWNGRADE, MINUTES_UNLIMITED, STATISTICS and
            // PROMOTIONS_POPUP follow the same pattern, each with its own type, and a mismatch
            // throws during composition rather than falling back to another screen.
            UiTypeKind.FEED -> FeedPaywallScreen(
                viewOutput = viewOutput,
                feedCounts = state.parameters as RouteCounts
            )

            UiTypeKind.DOWNGRADE -> DowngradePaywallPreview(
                viewOutput = viewOutput,
                downgradeSubscriptionState = state.parameters as MinutesSubscriptionState
            )

            UiTypeKind.MTS_JUNIOR -> MtsJrPaywallScreenPreview(viewOutput = viewOutput)
            UiTypeKind.UPGRADE_FULL -> UpgradeFullScreenPreview(viewOutput = viewOutput)
            UiTypeKind.UPGRADE_TO_YEAR -> UpgradeYearScreen(viewOutput = viewOutput)
            UiTypeKind.BEAUTIFUL_OFFER -> BeautifulOfferScreenPreview(viewOutput = viewOutput)
            // MINUTES ignores parameters and wraps state.minutesType in a new MinutesEndedState
            // each time this runs.
            UiTypeKind.MINUTES -> MinutesScreenPreview(
                viewOutput = viewOutput,
                minutesEndState = MinutesEndedState(typeUi = state.minutesType)
            )

            UiTypeKind.MINUTES_UNLIMITED -> MinutesUnlimitedPreview(
                viewOutput = viewOutput,
                noMinutesOrigin = state.parameters as NoMinutesOrigin
            )

            UiTypeKind.MINUTES_UNLIMITED_UPGRADE -> MinutesUnlimitedUpgradeScreenPreview(viewOutput = viewOutput)
            UiTypeKind.HARD -> HardScreenWithModule(viewOutput = viewOutput)
            UiTypeKind.FOREVER_LICENSE -> UpgradeForeverLicensePreview(viewOutput = viewOutput)
            UiTypeKind.UPGRADE_AFTER_SUCCESS -> UpgradeAfterSuccessScreenPreview(viewOutput = viewOutput)
            UiTypeKind.WITH_FEEDBACK -> WithFeedbackPreview(viewOutput = viewOutput)
            // WITH_FEEDBACK_V4 takes only the view output, unlike WITH_FEEDBACK's preview screen
            // above.
            UiTypeKind.WITH_FEEDBACK_V4 -> FeedbackV4PaywallScreen(
                viewOutput = viewOutput,
            )

            UiTypeKind.STATISTICS -> StatisticsScreen(
                viewOutput = viewOutput,
                statisticsParameters = state.parameters as StatisticsParameters
            )

            UiTypeKind.PREMIUM_ALL_SECOND_DAY -> PremiumAllSecondDayPreview(viewOutput = viewOutput)
            UiTypeKind.PREMIUM_ALL_TABLE -> premiumAllTableScreenPreview(viewOutput = viewOutput)
            UiTypeKind.PREMIUM_FOR_UNPAID -> PremiumForUnpaidPreview(viewOutput = viewOutput)
            UiTypeKind.REGULAR -> RegularScreenPreview(viewOutput = viewOutput)
            UiTypeKind.CARDS -> cardsScreenView(viewOutput = viewOutput)
            UiTypeKind.WATCH_LICENSE -> WatchLicensePreview(viewOutput = viewOutput)
            UiTypeKind.PROMOTIONS_BANNER -> promoBannerScreen(viewOutput = viewOutput)
            UiTypeKind.PROMOTIONS_POPUP -> PromoPopupScreenPreview(
                viewOutput = viewOutput,
                screenMode = state.parameters as ScreenModeHolder
            )
        }
    }
}
