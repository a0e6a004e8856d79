package org.nordatra.paywalls.starter

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.features.realtime.popups.SaleRealtimeInfoPopup
import org.nordatra.app.restartApp
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.db.KeyValue
import org.nordatra.paywalls.details.slide.PaywallDetailsSlideFragment
import org.nordatra.utils.Const
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PaywallResult

/**
 * The paywalls' container as it opens for the realtime sale: the details paywall inside it shows the store's prices
 * and its functions' slides, and a purchase that the store refuses closes it onto the payment error.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallsContainerTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theContainerForTheRealtimeSaleShowsPricesAndARefusedPurchaseEndsOnThePaymentError() {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}7.99","price_currency_code":"USD","price_amount_micros":7990000}"""
                } else emptyList()
        }
        restartApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager

        // The realtime sale's buy only closes its popup, with its back-stack entry; the plans open for its referrer.
        val entries = fm.backStackEntryCount
        SaleRealtimeInfoPopup.show(activity, "12")
        shadowOf(Looper.getMainLooper()).idle()
        fm.findFragmentByTag("SaleRealtimeInfoPopup")!!.requireView().findViewById<View>(R.id.goToPlans).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("SaleRealtimeInfoPopup"))
        assertEquals(entries, fm.backStackEntryCount)
        assertNull(fm.findFragmentByTag("PaywallContainerFirstDayFragment"))
        KoinJavaComponent.get<PaywallsStarter>(PaywallsStarter::class.java).showPaywall(activity, "realtime_switch")
        idleUntil { fm.findFragmentByTag("PaywallContainerFirstDayFragment")?.childFragmentManager?.findFragmentByTag("PaywallDetailsFragment")?.view != null }

        val container = fm.findFragmentByTag("PaywallContainerFirstDayFragment") as DialogFragment
        assertTrue(container.requireDialog().isShowing)
        // Past the first day, the paywall takes the full screen.
        assertNotNull(container.requireView().findViewById<View>(R.id.paywallsFullscreenFragmentContainer))
        val details = container.childFragmentManager.findFragmentByTag("PaywallDetailsFragment")!!.requireView()
        val monthPrice = details.findViewById<TextView>(R.id.details_month_price)
        idleUntil { monthPrice.text.contains("7.99") }
        assertTrue(monthPrice.text.toString(), monthPrice.text.contains("7.99"))
        // Its pager shows the functions' slides, the map's first.
        val firstSlide = activity.getString(R.string.paywall_details_slide_1)
        idleUntil { details.findViewById<TextView>(R.id.details_slide_title)?.text?.toString() == firstSlide }
        assertEquals(firstSlide, details.findViewById<TextView>(R.id.details_slide_title)?.text?.toString())
        // Turned to the next page, it shows the next function's slide, the noise's (laid out here: the host draws no frame).
        val pager = details.findViewById<ViewPager2>(R.id.details_pager)
        pager.setCurrentItem(1, false)
        fun shownSlide(): String? {
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 480, 800)
            return container.childFragmentManager.findFragmentByTag("PaywallDetailsFragment")!!.childFragmentManager.fragments
                .filterIsInstance<PaywallDetailsSlideFragment>().singleOrNull { it.isResumed }
                ?.view?.findViewById<TextView>(R.id.details_slide_title)?.text?.toString()
        }
        val nextSlide = activity.getString(R.string.paywall_details_slide_3)
        idleUntil { shownSlide() == nextSlide }
        assertEquals(nextSlide, shownSlide())

        // The phone's store refuses every purchase here: the container closes and the payment error offers the site.
        details.findViewById<View>(R.id.details_month_buy_button).performClick()
        idleUntil { fm.findFragmentByTag("PaymentFailed") != null }
        assertNotNull(fm.findFragmentByTag("PaymentFailed"))
        idleUntil { fm.findFragmentByTag("PaywallContainerFirstDayFragment") == null }
        assertNull(fm.findFragmentByTag("PaywallContainerFirstDayFragment"))
    }

    @Test
    fun aTapOutsideTheFirstDaysCardClosesItAsShownAndTheFirstDayPushsReturnThenClosesAtOnce() {
        restartApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A child added an hour ago: the first day's offer runs.
        KeyValue.instance().put(Const.CHILD_CREATION_TIME, System.currentTimeMillis() - 3_600_000L)
        val fm = activity.supportFragmentManager
        val results = mutableListOf<PaywallResult?>()
        fm.setFragmentResultListener("PaywallResultTag", activity) { _, bundle -> results += bundle.getParcelable<PaywallResult>("PaywallResult") }
        val starter = KoinJavaComponent.get<PaywallsStarter>(PaywallsStarter::class.java)
        val preferences = KoinJavaComponent.get<PaywallsPreferences>(PaywallsPreferences::class.java)
        assertFalse(preferences.wasFirstPaymentScreenShown())

        starter.showPaywall(activity, "parent_activity")
        idleUntil { fm.findFragmentByTag("PaywallContainerFirstDayFragment")?.view != null }
        val card = fm.findFragmentByTag("PaywallContainerFirstDayFragment")!!
        // The first day's paywall is a card: a tap beside it closes it.
        assertNotNull(card.requireView().findViewById<View>(R.id.paywallsPopUpFragmentContainer))
        card.requireView().performClick()
        idleUntil { fm.findFragmentByTag("PaywallContainerFirstDayFragment") == null }
        assertNull(fm.findFragmentByTag("PaywallContainerFirstDayFragment"))
        assertEquals(listOf<PaywallResult?>(PaywallResult.Closed), results)
        assertTrue(preferences.wasFirstPaymentScreenShown())

        // Coming back from the first day's push after that shows no paywall again.
        starter.showPaywall(activity, "push_notification_return")
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { fm.findFragmentByTag("PaywallContainerFirstDayFragment") == null }
        assertNull(fm.findFragmentByTag("PaywallContainerFirstDayFragment"))
    }
}
