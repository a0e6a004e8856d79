package unnamed

import java.time.Duration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.sources.billing.purchase.internal.screens.main.PurchaseFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The purchase flow's way in, as a paywall's buy button takes it (`PurchaseRouter.route` with the product's
 * parameters, the paywall's activity and a callback): the purchase screen opens over the activity, and as the
 * store (the graph's StoreRepository, which offers no payment method of its own) takes no payment, the purchase
 * ends as a failure handed to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseRouterTest {

    @get:Rule
    val backend = AppWithBackend()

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
}
