package org.nordatra.paywalls.starter

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.fragment.app.DialogFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.paywalls.common.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/** The Compose paywall screens of the super container's graph, each reached through the container's navigator. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwDTest {

    @get:Rule
    val backend = AppWithBackend()

    private val tick = Duration.ofMillis(50)

    private fun nodes(paywall: DialogFragment): List<SemanticsNode> {
        val root = (paywall.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        return generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    private fun SemanticsNode.toggle() = config.getOrNull(SemanticsProperties.ToggleableState)
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theStatisticsToggleShowsItsChoicesTurnsOnBlockingAndClosesOnBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val paywall = { fm.findFragmentByTag("PaywallSuperContainerFragment") as DialogFragment? }
        val results = mutableListOf<CloseResult>()

        // An app's statistics card opens the paywall with the first-open trigger; its toggle screen.
        KoinJavaComponent.get<PaywallsStarter>(PaywallsStarter::class.java)
            .open(PaywallTrigger.PremiumFirstOpen(false, "app_stat_click"), "app_stat") { results += it }
        // Its start screen shown: the container's navigation stands.
        waitFor("the paywall", tick) { paywall()?.view != null && nodes(paywall()!!).any { it.texts().isNotEmpty() } }
        KoinJavaComponent.get<PaywallScreensNavigator>(PaywallScreensNavigator::class.java).goTo(SubscriptionOfferType.STATISTICS_TOGGLE)
        val title = activity.getString(R.string.paywalls_statistics_toggle_title)
        waitFor("the toggle screen", tick) { nodes(paywall()!!).any { title in it.texts() } }
        val shown = nodes(paywall()!!).flatMap { it.texts() }
        assertTrue(activity.getString(R.string.paywalls_statistics_toggle_with_blocking_item) in shown)
        // The care screen: statistics on, blocking off.
        assertEquals(listOf(ToggleableState.On, ToggleableState.Off), nodes(paywall()!!).mapNotNull { it.toggle() })

        // Blocking on: the care-plus screen, both on.
        nodes(paywall()!!).filter { it.toggle() != null }[1].click()
        waitFor("blocking on", tick) { nodes(paywall()!!).mapNotNull { it.toggle() } == listOf(ToggleableState.On, ToggleableState.On) }

        // Its back arrow closes it, handing on the cross as the reason.
        nodes(paywall()!!).first { it.texts().isEmpty() && it.toggle() == null && it.config.getOrNull(SemanticsActions.OnClick) != null }.click()
        waitFor("the paywall closed", tick) { paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.CROSS)), results)
    }
}
