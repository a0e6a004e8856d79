package org.nordatra.support.paywalls.upgradeaftersuccess.close

import android.view.KeyEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.paywalls.starter.internal.navigation.PaywallsInternalRouter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.PaywallTrigger

/**
 * The paywalls' router shows the upgrade-after-success close popup over the paywall container
 * showing (nothing in the first commit calls it yet): its title and two buttons; it cannot be
 * cancelled, and the back key's release closes it through its view model, leaving the paywall.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeAfterSuccessCloseFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    private val tick = Duration.ofMillis(50)

    private fun nodes(fragment: DialogFragment): List<SemanticsNode> {
        val root = (fragment.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        return generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
    }

    private fun texts(fragment: DialogFragment) =
        nodes(fragment).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    @Test
    fun theRouterShowsTheClosePopupOverThePaywallAndBackClosesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val results = mutableListOf<CloseResult>()
        KoinJavaComponent.get<PaywallsStarter>(PaywallsStarter::class.java)
            .open(PaywallTrigger.FromSource("local_push"), "promo_action") { results += it }
        waitFor("the paywall", tick) { (fm.findFragmentByTag("PaywallSuperContainerFragment") as DialogFragment?)?.view != null }
        val paywall = fm.findFragmentByTag("PaywallSuperContainerFragment") as DialogFragment

        KoinJavaComponent.get<PaywallsInternalRouter>(PaywallsInternalRouter::class.java).showUpgradeAfterSuccessClose()
        val popup = {
            paywall.childFragmentManager.findFragmentByTag("UpgradeAfterSuccessCloseFragment") as UpgradeAfterSuccessCloseFragment?
        }
        waitFor("the close popup", tick) { popup()?.view != null && texts(popup()!!).isNotEmpty() }
        val shown = popup()!!
        val dialog = shown.requireDialog()
        assertTrue(dialog.isShowing)
        assertTrue(!shown.isCancelable)
        val strings = listOf(
            R.string.paywalls_upgrade_after_success_close_title,
            R.string.paywalls_upgrade_after_success_close_subtitle,
            R.string.paywalls_upgrade_after_success_close_button,
            R.string.paywalls_upgrade_after_success_close_button_lose,
        ).map(activity::getString)
        assertTrue(texts(shown).toString(), texts(shown).containsAll(strings))

        // The key's press falls through; its release closes the popup.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitFor("the popup closed", tick) { popup() == null }
        assertTrue(paywall.requireDialog().isShowing)
        assertEquals(emptyList<CloseResult>(), results)
    }
}
