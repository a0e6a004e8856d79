package org.nordatra.sources.paywalls.container.internal.supercontainer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR
import unnamed.BeautifulOfferScreen
import unnamed.BeforeFullRegScreen
import unnamed.CardsScreen
import unnamed.DowngradePaywallScreen
import unnamed.EngagingSuccessFunctionsParameters
import unnamed.EngagingSuccessFunctionsScreen
import unnamed.EngagingSuccessParams
import unnamed.EngagingSuccessScreen
import unnamed.EngagingSuccessStarterScreen
import unnamed.FeedPaywallScreen
import unnamed.HardScreen
import unnamed.IntercomMinutesScreen
import unnamed.IntercomSubscriptionScreen
import unnamed.MessageBox
import unnamed.MessageBoxStyle
import unnamed.MinutesScreen
import unnamed.MinutesUnlimitedScreen
import unnamed.MinutesUnlimitedUpgradeScreen
import unnamed.MtsJrPaywallScreen
import unnamed.PaywallContainerState
import unnamed.PaywallDependencies
import unnamed.PaywallModeResolver
import unnamed.PaywallTrigger
import unnamed.PremiumAllSecondDayScreen
import unnamed.PremiumAllTableScreen
import unnamed.PremiumForUnpaidScreen
import unnamed.PromoPopupScreen
import unnamed.RegularScreen
import unnamed.ResubscribeParams
import unnamed.ResubscribeSdkScreen
import unnamed.RouteCounts
import unnamed.SerializableFlags
import unnamed.StatisticsParameters
import unnamed.StatisticsPaywallScreen
import unnamed.StatisticsToggleScreen
import unnamed.SubscriptionOfferType
import unnamed.SuccessStubParameters
import unnamed.SuccessStubScreen
import unnamed.UpgradeAfterSuccessScreen
import unnamed.UpgradeAfterSuccessStarterScreen
import unnamed.UpgradeForeverLicenseScreen
import unnamed.UpgradeFullScreen
import unnamed.UpgradeToYearScreen
import unnamed.WatchLicenseScreen
import unnamed.WithFeedbackScreen
import unnamed.WithFeedbackV4Screen
import unnamed.promoModule
import unnamed.snackbarPlacement

/**
 * The container's paywall screens under the container's title. The graph of all its destinations
 * (Navigation over NavItems, in PaywallSuperContainerKt) lacks NavItems and library names no file holds; this
 * one holds the built screens. It starts at the screen the container's trigger opens on (PaywallModeResolver's
 * choice).
 */
@Composable
internal fun PaywallScreen(
    presenter: PaywallDependencies,
    paywallState: PaywallContainerState,
    localization: String,
) {
    val resolver = koinInject<PaywallModeResolver>()
    val start = remember {
        resolver.innerVariant(presenter.container.screenConfig.mode)
    }
    Box(modifier = Modifier.fillMaxSize().semantics { paneTitle = localization }) {
        NavHost(
            navController = paywallState.navController,
            startDestination = start,
        ) {
            composable(SubscriptionOfferType.REGULAR.path) { RegularScreen(presenter) }
            composable("${SubscriptionOfferType.UPGRADE_AFTER_SUCCESS.path}/{argument}") { UpgradeAfterSuccessScreen(presenter, Json.decodeFromString<SerializableFlags>(it.arguments?.getString("argument")!!)) }
            composable(SubscriptionOfferType.UPGRADE_AFTER_SUCCESS_STARTER.path) { UpgradeAfterSuccessStarterScreen(presenter) }
            composable(SubscriptionOfferType.BEAUTIFUL_OFFER.path) { BeautifulOfferScreen(presenter) }
            composable(SubscriptionOfferType.STATISTICS_TOGGLE.path) { StatisticsToggleScreen(presenter) }
            composable(SubscriptionOfferType.UPGRADE_FULL.path) { UpgradeFullScreen(presenter) }
            composable(SubscriptionOfferType.FOREVER_LICENSE.path) { UpgradeForeverLicenseScreen(presenter) }
            composable(SubscriptionOfferType.MINUTES.path) { MinutesScreen(presenter) }
            composable(SubscriptionOfferType.MINUTES_UNLIMITED.path) { MinutesUnlimitedScreen(presenter) }
            composable(SubscriptionOfferType.MINUTES_UNLIMITED_UPGRADE.path) { MinutesUnlimitedUpgradeScreen(presenter) }
            composable(SubscriptionOfferType.INTERCOM_MINUTES.path) { IntercomMinutesScreen(presenter) }
            composable(SubscriptionOfferType.INTERCOM_SUBSCRIPTION.path) { IntercomSubscriptionScreen(presenter) }
            composable(SubscriptionOfferType.DOWNGRADE.path) { DowngradePaywallScreen(presenter) }
            composable(SubscriptionOfferType.MTS_JUNIOR.path) { MtsJrPaywallScreen(presenter) }
            composable(SubscriptionOfferType.PREMIUM_FOR_UNPAID.path) { PremiumForUnpaidScreen(presenter) }
            composable(SubscriptionOfferType.UPGRADE_TO_YEAR.path) { UpgradeToYearScreen(presenter) }
            composable(SubscriptionOfferType.WITH_FEEDBACK.path) { WithFeedbackScreen(presenter) }
            composable(SubscriptionOfferType.WITH_FEEDBACK_V4.path) { WithFeedbackV4Screen(presenter) }
            composable(SubscriptionOfferType.CARDS.path) { CardsScreen(presenter) }
            composable(SubscriptionOfferType.PREMIUM_ALL_TABLE.path) { PremiumAllTableScreen(presenter) }
            composable(SubscriptionOfferType.PREMIUM_ALL_SECOND_DAY.path) { PremiumAllSecondDayScreen(presenter) }
            composable(SubscriptionOfferType.WATCH_LICENSE.path) { WatchLicenseScreen(presenter) }
            composable(SubscriptionOfferType.HARD.path) { HardScreen(presenter) }
            composable(SubscriptionOfferType.PROMO_POPUP.path) { PromoPopupScreen(presenter) }
            composable(SubscriptionOfferType.ENGAGING_SUCCESS_STARTER.path) { EngagingSuccessStarterScreen(presenter) }
            composable(SubscriptionOfferType.FEED.path) {
                val counts = presenter.container.screenConfig.mode as PaywallTrigger.RoutesCount
                FeedPaywallScreen(RouteCounts(counts.todayRoutesCount, counts.weekRoutesCount), presenter.promoModule().output())
            }
            composable(SubscriptionOfferType.BEFORE_FULL_REG.path) { BeforeFullRegScreen(presenter) }
            composable("${SubscriptionOfferType.ENGAGING_SUCCESS.path}/{argument}") { EngagingSuccessScreen(presenter, Json.decodeFromString<EngagingSuccessParams>(it.arguments?.getString("argument")!!)) }
            composable("${SubscriptionOfferType.STATISTICS_PAYWALL.path}/{argument}") { StatisticsPaywallScreen(presenter, Json.decodeFromString<StatisticsParameters>(it.arguments?.getString("argument")!!)) }
            composable("${SubscriptionOfferType.SUCCESS_STUB.path}/{argument}") { SuccessStubScreen(presenter, Json.decodeFromString<SuccessStubParameters>(it.arguments?.getString("argument")!!)) }
            composable("${SubscriptionOfferType.ENGAGING_SUCCESS_FUNCTIONS.path}/{argument}") { EngagingSuccessFunctionsScreen(presenter, Json.decodeFromString<EngagingSuccessFunctionsParameters>(it.arguments?.getString("argument")!!)) }
            composable("${SubscriptionOfferType.RESUBSCRIBE_SDK.path}/{argument}") { ResubscribeSdkScreen(presenter, Json.decodeFromString<ResubscribeParams>(it.arguments?.getString("argument")!!)) }
        }
    }
}

/**
 * Shows the success message only while the state's shown flag is set. Closing it sends
 * MessageBoxClosedAction, which clears the flag and removes the box on the next recomposition.
 */
@Composable
internal fun SnackbarScreen(viewModel: PaywallSuperContainerViewModel) {
    // collectAsState makes this recompose whenever the view model's state changes.
    val snackbar by viewModel.viewState.collectAsState()

    if (snackbar.shown) {
        Box(modifier = Modifier.snackbarPlacement(), contentAlignment = Alignment.TopStart) {
            val title = stringResource(R.string.paywalls_engaging_success_snackbar)

            MessageBox(
                title,
                MessageBoxStyle.Standard(),
                TenetR.drawable.ic_24_ok,
                true,
                { viewModel.onEvent(PaywallUiAction.MessageBoxClosedAction) },
            )
        }
    }
}
