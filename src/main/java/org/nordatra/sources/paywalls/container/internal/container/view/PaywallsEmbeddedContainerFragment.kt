package org.nordatra.sources.paywalls.container.internal.container.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.android.inject
import org.nordatra.paywalls.common.supercontainer.analytics.PricesContext
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.AppTheme
import unnamed.CloseResult
import unnamed.ContainerContext
import unnamed.DismissSource
import unnamed.FeedPaywallScreen
import unnamed.PaywallAnalytics
import unnamed.PaywallContainer
import unnamed.PaywallContext
import unnamed.PaywallDependencies
import unnamed.PaywallFragmentContext
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.PaywallType
import unnamed.PromoModuleOutput
import unnamed.RouteCounts
import unnamed.ScreenSizeHolder
import unnamed.WatchConnectionParams
import unnamed.promoModule

/**
 * The paywall embedded in a screen's list (PaywallsStarter.start, the feed's routes banner): the feed's paywall
 * (the screen that PaywallModeResolver picks for the routes' counts), drawn in place with this fragment as its
 * container. Its holder (PaywallsFragmentAdapter) hands it the list's new counts, and whether it is in sight.
 */
internal class PaywallsEmbeddedContainerFragment : Fragment(), PaywallContainer {

    private val screenSize: ScreenSizeHolder by inject()
    private val analytics: PaywallAnalytics by inject()
    private val starter: PaywallsStarter by inject()

    @Suppress("DEPRECATION")
    private val parameters by lazy { requireArguments().getParcelable<WatchConnectionParams>(ARG_PARAMETERS)!! }

    private var config: ContainerContext? = null
    override var screenConfig: ContainerContext
        get() = config ?: ContainerContext(
            mode = parameters.mode,
            referrer = parameters.analyticsParams.referrer,
            groupReferrer = parameters.analyticsParams.bannerType,
        ).also { config = it }
        set(value) {
            config = value
        }

    /** No other paywall opens over an embedded one, so no event comes. */
    override val events = MutableSharedFlow<PaywallContainer.Event>()

    /** The routes' counts that the paywall's title shows: the trigger's, then each that the list hands on. */
    private val counts by lazy {
        val mode = parameters.mode as PaywallTrigger.RoutesCount
        MutableStateFlow(RouteCounts(mode.todayRoutesCount, mode.weekRoutesCount))
    }
    private val paywallContext = PaywallContext(paywallType = PaywallType.OTHER)
    private var inSight = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // No screens to go on to and no dialog to close: a purchase starts over this screen's activity.
        val navigator = PaywallScreensNavigator().apply { attach(this@PaywallsEmbeddedContainerFragment, null) }
        val output = PaywallDependencies(navigator, this, screenSize).promoModule().output()
        val embeddedOutput = object : PromoModuleOutput by output {
            override fun observeRouteCounts(): Flow<RouteCounts> = counts

            // The full paywall opens over the list, as the banner's card click did.
            override fun openOtherFeatures() = openSubscription()

            override fun openCardDetails() = openSubscription()
        }
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val current by counts.collectAsState()
                    FeedPaywallScreen(current, embeddedOutput)
                }
            }
        }
    }

    private fun openSubscription() =
        starter.openPaywall(PaywallTrigger.Subscription, "routes_bottom_banner_card", requireActivity())

    /** The list's new data: a routes' counts trigger under "data" updates the title. */
    fun onDataReceived(data: Map<String, Any?>) {
        val mode = data["data"] as? PaywallTrigger.RoutesCount ?: return
        screenConfig = screenConfig.copy(mode = mode)
        counts.value = RouteCounts(mode.todayRoutesCount, mode.weekRoutesCount)
    }

    /** Out of sight: the paywall's screen closes for the analytics (once, until it is in sight again). */
    fun finish() {
        if (!inSight) return
        inSight = false
        analytics.trackBuyScreenClose(paywallContext, screenConfig, DismissSource.SWIPE, PricesContext(), null)
    }

    /** In sight again: the paywall's screen shows for the analytics (once, until it is out of sight). */
    fun retry() {
        if (inSight) return
        inSight = true
        analytics.trackBuyScreen(paywallContext, screenConfig, null)
    }

    override fun setReferrer(referrer: String) {
        screenConfig = screenConfig.copy(referrer = referrer)
    }

    /** The embedded paywall shows no message of its own. */
    override fun markShown() = Unit

    /** The list's screen keeps its own status bar. */
    override fun switchTheme(toLight: Boolean) = Unit

    /** How a purchase ended, under the key and name that the super container uses. */
    override fun onResult(result: CloseResult) {
        setFragmentResult("PaywallsEmbeddedContainerFragment", bundleOf("ARG_RESULT" to result))
    }

    companion object {
        private const val ARG_PARAMETERS = "ARG_PARAMETERS"

        fun newInstance(context: PaywallFragmentContext): PaywallsEmbeddedContainerFragment =
            PaywallsEmbeddedContainerFragment().apply {
                arguments = bundleOf(ARG_PARAMETERS to WatchConnectionParams(context.mode, context.data))
            }
    }
}
