package org.nordatra.app.activityes.subscription.watch

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.BillingInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The watch paywalls of the older version (nothing in the first commit starts them, so each is
 * started by its intent): they show their slides and the store's month price; the month that the
 * store refuses leaves the screen open and the parent unpaid; close cancels.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionWatchActivitiesTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server)
        // This test's store sells each subscription asked for (and still refuses every purchase).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
                } else emptyList()
        }
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    private fun slideTitle(pager: ViewPager, page: Int): String {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return pager.getChildAt(page).findViewById<TextView>(R.id.message).text.toString()
    }

    @Test
    fun theFirstDayWatchPaywallShowsTheMonthPriceAndARefusedPurchaseKeepsItOpen() {
        val intent = Intent(backend.app, SubscriptionWatch24Activity::class.java)
            .putExtra("ar", "watch_connected")
            .putExtra("EXTRA_WATCH_CONNECT", true)
        val activity = Robolectric.buildActivity(SubscriptionWatch24Activity::class.java, intent).setup().get()

        val price = activity.findViewById<TextView>(R.id.price)
        waitFor(tick = Duration.ofMillis(50)) { price.text.isNotEmpty() }
        assertEquals("\$4.99 a month", price.text.toString())
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        assertEquals("SubscriptionWithSliderActivity's slides", 5, pager.adapter!!.count)
        assertEquals(activity.getString(R.string.subscription_watch24_slide_4), slideTitle(pager, 1))

        activity.findViewById<View>(R.id.buy).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertFalse(KoinJavaComponent.get<BillingInteractor>(BillingInteractor::class.java).get().isAppActive)

        activity.findViewById<View>(R.id.close).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun onTheSecondDayTheFirstSlideSaysTheFreeDayHasEnded() {
        val intent = Intent(backend.app, SubscriptionWatch24Activity::class.java).putExtra("EXTRA_WATCH_SECOND_DAY", true)
        val activity = Robolectric.buildActivity(SubscriptionWatch24Activity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(activity.getString(R.string.subscription_watch24_second_day), slideTitle(pager, 0))
    }

    @Test
    fun theWatchPaywallOffersTheMonthOnItsBuyButtonWithoutAClose() {
        val activity = Robolectric.buildActivity(SubscriptionWatchActivity::class.java).setup().get()
        val buy = activity.findViewById<TextView>(R.id.buy)
        waitFor(tick = Duration.ofMillis(50)) { buy.text.isNotEmpty() }
        assertEquals("Buy for \$4.99", buy.text.toString())
        assertEquals(4, activity.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.close).visibility)
    }
}
