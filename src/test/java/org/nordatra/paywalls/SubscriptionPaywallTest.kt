package org.nordatra.paywalls

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import androidx.core.view.isVisible
import org.nordatra.app.LauncherStart
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.SecondDayTariffsActivityDefaultMonetization
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.card.CardFragmentSecondDayDefaultMonetization
import org.nordatra.db.KeyValue
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.utils.Const
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.MonthInFirstDayActivity
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card.MonthInFirstDayFragment
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.starter.PaywallsStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The subscription paywalls' starter of App's graph (PaywallStarterImpl over its navigator, the
 * paywalls' container router and the app's preferences): an unpaid parent of an Android child is
 * offered the first-day paywall (the month in the first day) after full registration once, and a
 * first-day push opens it again; a purchase there that the store refuses ends on the failed-purchase
 * sheet. Once the first day is over, a paywall the parent asks for is the second day's, with its tariff card.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPaywallTest {

    @Test
    fun anUnpaidParentGetsTheFirstDayPaywallOnceAfterRegistrationAndFromAPush() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
            })
            val koin = GlobalContext.get()
            koin.get<ChildrenInteractor>().forceUpdateSync()
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

            // One graph: the starter and the paywalls' container router resolve.
            val starter = koin.get<PaywallStarter>()
            assertTrue(starter is PaywallStarterImpl)
            assertEquals("PaywallsInternalRouter", koin.get<PaywallsStarter>().javaClass.simpleName)
            assertFalse(koin.get<BillingInteractor>().get().isAppActive)

            // After full registration: the first-day paywall (the month in the first day), then
            // never again, as the app's preferences keep that it was shown.
            assertFalse(starter.showPaywallAfterFullReg(activity, "registration", "5150"))
            val first = shadowOf(activity).nextStartedActivity
            assertEquals("org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.MonthInFirstDayActivity", first.component?.className)
            assertEquals("registration", first.getStringExtra("ar"))
            assertFalse(starter.showPaywallAfterFullReg(activity, "registration", "5150"))
            assertNull(shadowOf(activity).nextStartedActivity)

            // A first-day push still opens it, with the push as its referrer.
            starter.showSubscriptionPaywall(activity, "push_first_day", childId = "5150", firstDay = true)
            val push = shadowOf(activity).nextStartedActivity
            assertEquals(first.component, push.component)
            assertEquals("push_first_day", push.getStringExtra("ar"))

            // The paywall shows its tariff card; buying the year plan, the store (which sells
            // nothing) refuses, and the failed-purchase sheet offers paying on the site.
            val paywall = Robolectric.buildActivity(MonthInFirstDayActivity::class.java, push).setup()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(paywall.get().supportFragmentManager.findFragmentByTag(MonthInFirstDayFragment.TAG))
            paywall.get().onBtnClickBuy(true)
            repeat(40) {
                if (paywall.get().supportFragmentManager.findFragmentByTag("PaymentFailed") != null) return@repeat
                start.runFor(100)
            }
            assertTrue(paywall.get().supportFragmentManager.findFragmentByTag("PaymentFailed") is FailedPurchaseFragment)
            assertFalse(koin.get<BillingInteractor>().get().isAppActive)
            paywall.pause().stop().destroy()
        }
    }

    @Test
    fun pastTheFirstDayAnUnpaidParentGetsTheSecondDayPaywallWithItsCard() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
            })
            val koin = GlobalContext.get()
            koin.get<ChildrenInteractor>().forceUpdateSync()
            koin.get<ChildrenUtils>().selectChild("5150")
            // The child was connected two days ago: the first day's offer is over.
            KeyValue.instance().put(Const.CHILD_CREATION_TIME, System.currentTimeMillis() - 48 * 3_600_000L)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

            koin.get<PaywallStarter>().showSubscriptionPaywall(activity, "map_banner", childId = "5150")
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(SecondDayTariffsActivityDefaultMonetization::class.java.name, intent.component?.className)
            assertEquals("map_banner", intent.getStringExtra("ar"))

            // The screen shows the second day's card: the care tariff, bought by the month or the year.
            val paywall = Robolectric.buildActivity(SecondDayTariffsActivityDefaultMonetization::class.java, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val card = paywall.get().supportFragmentManager.findFragmentByTag(CardFragmentSecondDayDefaultMonetization.TAG)
                as CardFragmentSecondDayDefaultMonetization
            assertTrue(card.binding!!.secondDayYearBuyButton.isVisible)
            assertTrue(card.binding!!.secondDayMonthBuyButton.isVisible)
            paywall.pause().stop().destroy()
        }
    }
}
