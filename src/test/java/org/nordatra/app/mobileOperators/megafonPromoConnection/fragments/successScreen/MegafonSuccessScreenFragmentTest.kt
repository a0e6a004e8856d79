package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.successScreen

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PromoTracker

/**
 * The Megafon landing's success (no landing screen of the first commit opens it; shown here by its class over a
 * plain host, its presenter from App's graph): showing it marks the promo's success shown, and going on marks the
 * Megafon paywall closed and leaves the landing.
 */
@RunWith(RobolectricTestRunner::class)
class MegafonSuccessScreenFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun goingOnClosesTheMegafonPaywallAndLeavesTheLanding() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val prefs = GlobalContext.get().get<MegafonPrefs>()
        assertFalse(prefs.isMegafonPaywallClosed)

        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MegafonSuccessScreenFragment.create())
            .commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GlobalContext.get().get<PromoTracker>().isSuccessShown)
        assertFalse(host.isFinishing)

        host.findViewById<android.view.View>(R.id.btnConnectChild).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.isMegafonPaywallClosed)
        assertTrue(host.isFinishing)
    }
}
