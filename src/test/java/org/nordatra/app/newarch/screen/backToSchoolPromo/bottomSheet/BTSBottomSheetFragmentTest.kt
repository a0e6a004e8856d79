package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.success_screen.WebPaySuccessSubscriptionActivity
import org.nordatra.app.newarch.screen.backtoschoolpromo.BTSPopUpFailedPurchase
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.LandingFunctionAdapter
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AnalyticsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The back-to-school sheet (nothing in the first commit opens its opener), opened by its opener over
 * the main screen: the year's price from the store in the banners around the functions, a buy
 * the store refuses opens the failed purchase's screen with the sku, and a bought one the success screen.
 */
@RunWith(RobolectricTestRunner::class)
class BTSBottomSheetFragmentTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    @Test
    fun showsTheFunctionsBetweenThePricedBannersAndAFailedBuyOpensItsScreen() {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}59.99","price_currency_code":"USD","price_amount_micros":59990000}"""
                } else emptyList()
        }
        restartApp()
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = host.get()

        BackToSchoolViewUtils().showPopUp(activity.supportFragmentManager)
        waitFor("the sheet's list") {
            activity.supportFragmentManager.fragments.filterIsInstance<BTSBottomSheetFragment>().singleOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.recylerPromoLanding)?.adapter != null
        }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<BTSBottomSheetFragment>().single()
        val items = (sheet.requireView().findViewById<RecyclerView>(R.id.recylerPromoLanding).adapter as LandingFunctionAdapter).items
        val top = items.first() as LandingFunctionItem.BTSBuyBannerItem
        val bottom = items.last() as LandingFunctionItem.BTSBuyBannerItem
        assertEquals("120$" to "60$", top.billingData.price to top.billingData.priceDiscount)
        assertEquals(null, bottom.onBuyClick)
        assertEquals(6, items.count { it is LandingFunctionItem.FunctionAppDesc })

        sheet.requireView().findViewById<View>(R.id.buttonBuy).performClick()
        var started: android.content.Intent? = null
        waitFor("the failed purchase's screen") {
            started = started ?: shadowOf(activity).nextStartedActivity
            started?.component?.className == BTSPopUpFailedPurchase::class.java.name
        }
        assertEquals(top.billingData.sku, started!!.getStringExtra("sku"))

        // A purchase billing took (none is paid here, so the sheet is told as its presenter tells it): its own
        // buy-success event goes once, and the purchase's tracker opens the success screen with the sheet's referrer.
        sheet.showPaymentSuccess(top.billingData.sku)
        val success = shadowOf(activity).nextStartedActivity
        val events = backend.server.part(AnalyticsEndpoints::class.java).events
        waitFor("the buy-success event") { events.any { it.action == "buy_screen_buy_success" } }
        assertEquals(
            listOf(WebPaySuccessSubscriptionActivity::class.java.name, "BTS_2021", 1),
            listOf(success.component?.className, success.getStringExtra("ar"), events.count { it.action == "buy_screen_buy_success" }),
        )
        host.pause().stop().destroy()
    }
}
