package org.nordatra.sources.billing.store.google.fragment

import java.time.Duration
import java.util.Currency
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.InAppBuyError
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PaymentProduct
import unnamed.PaymentResult2
import unnamed.PaywallFragmentFactory

/**
 * The store's payment screen, opened as the purchase screen opens it (the store's fragment factory
 * from App's graph, its result read under the factory's tag): the store finds the subscription,
 * and its refused purchase comes back as a failure.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    private object Month : PaymentProduct {
        override val storeId = "group_4_month"
        override val productId = "group_4_month"
        override val title = "Month"
        override val label = "Month"
        override val description = ""
        override val price = "$4.99"
        override val priceValue = 4.99
        override val amount = 4.99
        override val currency: Currency = Currency.getInstance("USD")
        override val type = PaymentProduct.ProductType.SUBSCRIPTION
    }

    @Test
    fun theStoreRefusesThePurchaseOfTheSubscriptionItSells() {
        // This test's store sells the subscription asked for (and, as always, refuses the purchase).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.ProductType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
                } else emptyList()
        }
        val factory = KoinJavaComponent.get<PaywallFragmentFactory>(PaywallFragmentFactory::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: PaymentResult2? = null
        val fm = activity.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, factory.createPaywallFragment(Month, false, null), factory.tag).commitNow()
        fm.setFragmentResultListener(factory.tag, activity) { _, bundle -> result = factory.createFromBundle(bundle) }

        waitFor("the store's answer", tick = Duration.ofMillis(50)) { result != null }
        val failure = result as PaymentResult2.WebPayFailure
        assertTrue(failure.error is InAppBuyError.PurchaseFailed)
        assertEquals("responseCode: ${BillingClient.BillingResponseCode.ITEM_UNAVAILABLE}", failure.error.message)
    }
}
