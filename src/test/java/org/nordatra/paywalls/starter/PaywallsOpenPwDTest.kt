package org.nordatra.paywalls.starter

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.PaywallTrigger

/** The statistics toggle screen, where the paywall starter's first-open trigger starts the super container. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwDTest : PaywallsHarness() {

    private fun SemanticsNode.toggle() = config.getOrNull(SemanticsProperties.ToggleableState)

    @Test
    fun theStatisticsToggleShowsItsChoicesTurnsOnBlockingAndClosesOnBack() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        val paywall = { fm.paywall() }
        val results = mutableListOf<CloseResult>()

        // An app's statistics card opens the paywall with the first-open trigger, which starts it on its toggle screen.
        openBy(activity, PaywallTrigger.PremiumFirstOpen(false, "app_stat_click"), "app_stat", results)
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

    @Test
    fun theToggleButtonOpensTheStatisticsPaywallWhoseCloseHandsOnTheCross() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        val results = mutableListOf<CloseResult>()
        openBy(activity, PaywallTrigger.PremiumFirstOpen(false, "app_stat_click"), "app_stat", results)
        val title = activity.getString(R.string.paywalls_statistics_toggle_title)
        waitFor("the toggle screen", tick) { nodes(fm.paywall()!!).any { title in it.texts() } }

        // Blocking off: the statistics paywall for the subscription, not the premium plan.
        click(fm.paywall()!!, activity.getString(R.string.paywalls_statistics_continue))
        val statistics = activity.getString(R.string.paywalls_statistics_paywall_title)
        waitFor("the statistics paywall", tick) { nodes(fm.paywall()!!).any { statistics in it.texts() } }

        click(fm.paywall()!!, activity.getString(R.string.paywalls_plain_screen_close))
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.CROSS)), results)
    }
}
