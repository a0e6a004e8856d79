package org.nordatra.app.activityes.subscription

import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The transparent subscription screen (the web paywalls' purchase screen), started by its starter: with no sku
 * it offers forever or month at the store's prices in its sheet; the month that the store refuses closes the
 * screen, and the parent stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class TransparentSubscriptionTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        backend.server.account(TodoRepositoryTest.signIn(backend.server))!!.children += TodoRepositoryTest.approvedChild("5150", "Mia", "android")
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    /** Runs the main looper, its clock moving on (the screen closes half a second after the store's answer). */

    @Test
    fun theSheetOffersTheStorePricesAndARefusedMonthClosesTheScreen() {
        // This test's store sells each subscription asked for (and still refuses every purchase).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
                } else emptyList()
        }
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildrenUtils>().selectChild("5150")
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TransparentSubscription.start(opener, null, "web_paywall")
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(TransparentSubscription::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(TransparentSubscription::class.java, intent).setup()
        val activity = screen.get()
        fun sheet() = activity.supportFragmentManager.fragments.filterIsInstance<SubscriptionBottomSheetDialog>().firstOrNull()
        waitFor(tick = Duration.ofMillis(50)) { sheet()?.view != null }
        val view = sheet()!!.requireView()
        assertEquals("Навсегда за $4.99", view.findViewById<TextView>(R.id.primaryButton).text.toString())
        assertEquals("На месяц за $4.99", view.findViewById<TextView>(R.id.secondaryButton).text.toString())

        view.findViewById<TextView>(R.id.secondaryButton).performClick()
        waitFor(tick = Duration.ofMillis(50)) { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(koin<BillingInteractor>().get().isAppActive)
        screen.pause().stop().destroy()
    }
}
