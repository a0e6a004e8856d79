package org.nordatra.app.experiments.paywallBeforePersonalization

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.PaywallBeforePersonalizationActivity
import org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.card.CardBeforePersonalizationFragment
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.paywalls.PaywallStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The paywall before personalisation, opened by App's paywall starter before full registration: it
 * shows its tariff card; a purchase that the store refuses leaves it open and unpaid, and closing it
 * keeps that it was closed.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallBeforePersonalizationTest {

    @Test
    fun theStarterOpensThePaywallWhoseRefusedPurchaseLeavesItOpenUntilClosed() {
        LauncherStart().use { start ->
            val koin = GlobalContext.get()
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            koin.get<PaywallStarter>().showPaywallBeforeFullReg(host, "registration", childId = "5150")
            val intent = shadowOf(host).nextStartedActivity
            assertEquals(PaywallBeforePersonalizationActivity::class.java.name, intent.component?.className)
            assertEquals("registration", intent.getStringExtra("ar"))

            val paywall = Robolectric.buildActivity(PaywallBeforePersonalizationActivity::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(paywall.get().supportFragmentManager.findFragmentByTag("CardBeforePersonalizationFragment") as? CardBeforePersonalizationFragment)

            paywall.get().onBtnClickBuy(true)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(paywall.get().isFinishing)
            assertFalse(koin.get<BillingInteractor>().get().isAppActive)

            paywall.get().onBtnClickClose()
            assertTrue(paywall.get().isFinishing)
            assertTrue(koin.get<PaywallBeforePersonalizationPrefs>().isPaywallClosed)
            paywall.pause().stop().destroy()
        }
    }
}
