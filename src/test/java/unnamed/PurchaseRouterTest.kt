package unnamed

import java.time.Duration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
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
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.sources.billing.purchase.internal.screens.main.PurchaseFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The purchase flow's way in, as a paywall's buy button takes it (`PurchaseRouter.route` with the product's
 * parameters, the paywall's activity and a callback): the purchase screen opens over the activity and pays by the
 * one method offered, the phone's store; the unpaid store sells no product (or refuses the purchase of one it
 * sells), so the purchase ends as a failure handed to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseRouterTest {

    @get:Rule
    val backend = AppWithBackend()

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    @Test
    fun aPurchaseTheStoreTakesNoPaymentForEndsAsAFailure() {
        TodoRepositoryTest.signIn(backend.server)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val router = KoinJavaComponent.get<PurchaseRouter>(PurchaseRouter::class.java)
        var result: PurchaseResult? = null
        var shown = false
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is PurchaseFragment) shown = true
            }
        }, false)

        router.route(
            PurchaseParameters.BaseParameters(sku = "group_4_month", ar = "paywall", type = "month", product = "premium"),
            activity,
        ) { result = it }

        waitFor("the purchase's end", tick = Duration.ofMillis(50)) { result != null }
        assertTrue("the purchase screen was shown", shown)
        assertTrue("$result", result is PurchaseResult.Failure)
        waitFor("the purchase screen to close", tick = Duration.ofMillis(50)) {
            activity.supportFragmentManager.findFragmentByTag("PurchaseFragment") == null
        }
    }

    @Test
    fun aPaywallsPurchaseByTheOfferedStoreMethodOpensTheStoresScreen() {
        // This test's store sells the subscription (and, as always, refuses its purchase).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.ProductType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
                } else emptyList()
        }
        TodoRepositoryTest.signIn(backend.server)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val starter = KoinJavaComponent.get<PurchaseStarter>(PurchaseStarter::class.java)
        assertEquals(listOf("store"), KoinJavaComponent.get<StoreRepository>(StoreRepository::class.java).getAvailableMethods().map { it.type })
        var result: PurchaseResult? = null
        val shown = mutableListOf<String>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                shown += f.javaClass.simpleName
            }
        }, true)

        // As a paywall's router starts it (PaywallsInternalRouter.startPurchase).
        starter.startPurchase(
            PurchaseParameters.BaseParameters(sku = "group_4_month", ar = "paywall", type = "month", product = "premium"),
            activity,
        ) { result = it }

        waitFor("the purchase's end", tick = Duration.ofMillis(50)) { result != null }
        assertTrue("$shown", shown.containsAll(listOf("PurchaseFragment", "GoogleFragment")))
        val failure = result as PurchaseResult.Failure
        assertTrue("${failure.error}", failure.error is InAppBuyError.PurchaseFailed)
    }
}
