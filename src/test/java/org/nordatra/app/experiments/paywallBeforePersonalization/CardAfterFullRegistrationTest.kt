package org.nordatra.app.experiments.paywallBeforePersonalization

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.experiments.paywallBeforePersonalization.firstday.card.CardAfterFullRegistrationFragment
import org.nordatra.app.restartApp
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.paywalls.PaywallNavigator
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The first-day card after full registration, as the paywall starter's navigator shows it over the
 * main screen: the price group's month and year prices from the store, a purchase the store refuses
 * ends on the pay-on-site sheet, and its close removes the card.
 */
@RunWith(RobolectricTestRunner::class)
class CardAfterFullRegistrationTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theCardShowsTheStorePricesEndsARefusedPurchaseOnThePayOnSiteSheetAndCloses() {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}59.99","price_currency_code":"USD","price_amount_micros":59990000}"""
                } else emptyList()
        }
        restartApp()
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = host.get()

        GlobalContext.get().get<PaywallNavigator>().navigatePaywallAfterFullRegFragment(activity, hashMapOf("ar" to "registration"))
        lateinit var card: CardAfterFullRegistrationFragment
        idleUntil {
            activity.supportFragmentManager.all().filterIsInstance<CardAfterFullRegistrationFragment>().singleOrNull()
                ?.also { card = it } != null
        }
        val yearPrice = card.requireView().findViewById<TextView>(R.id.tvTextPriceYear)
        idleUntil { yearPrice.text.contains("59") }
        assertTrue(yearPrice.text.contains("59"))
        assertTrue(card.requireView().findViewById<TextView>(R.id.tvTextPriceMonth).text.contains("59"))

        // The phone's store sells nothing here: the purchase ends on the pay-on-site sheet, the card stays.
        card.requireView().findViewById<View>(R.id.yearBuyButton).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("PaymentFailed") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("PaymentFailed"))
        assertTrue(card.isAdded)

        card.requireView().findViewById<View>(R.id.ivClose).performClick()
        idleUntil { !card.isAdded }
        assertTrue(activity.supportFragmentManager.all().none { it is CardAfterFullRegistrationFragment })
        host.pause().stop().destroy()
    }
}
