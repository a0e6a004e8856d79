package org.nordatra.sources.billing.sbp.ru

import java.time.Duration
import java.util.Currency
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PaymentOption
import unnamed.PaymentResult2
import unnamed.PurchaseProduct
import unnamed.SkuProductInfo
import unnamed.UpgradeFragmentFactory

/**
 * The SBP payment screen, as the purchase router shows it for an SBP method (the graph's SBP starter, its result read
 * under the starter's tag): no SBP payment account is configured in this build, so the payment fails before the
 * payment kit opens.
 */
@RunWith(RobolectricTestRunner::class)
class SbpFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun withoutAPaymentAccountThePaymentFailsBeforeTheKitOpens() {
        TodoRepositoryTest.signIn(backend.server)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val starter = KoinJavaComponent.get<UpgradeFragmentFactory>(UpgradeFragmentFactory::class.java)
        val sbp = PaymentOption.Sbp("SBP", "", "sbp", mapOf("payment_method" to "sbp"))
        val product = PurchaseProduct(
            SkuProductInfo("group_4_month", 1L, 299.0, 299.0, 4, "RUB", 1), "group_4_month", Currency.getInstance("RUB"), "₽"
        )
        var result: PaymentResult2? = null
        val fm = activity.supportFragmentManager
        fm.setFragmentResultListener(starter.tag, activity) { _, bundle -> result = starter.createState(bundle) }

        fm.beginTransaction().add(android.R.id.content, starter.createFragment(sbp, product, null, false, "sbp"), starter.tag).commit()

        waitFor("the payment's end", tick = Duration.ofMillis(50)) { result != null }
        assertEquals("Can not get payment account data for SBP", (result as PaymentResult2.WebPayFailure).error.message)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
