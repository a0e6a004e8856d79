package org.nordatra.app.activityes

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import com.android.billingclient.api.Purchase
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.R
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MenuRouter

/** The menu's debug "Show purchases" screen lists the purchases the phone's store holds. */
@RunWith(RobolectricTestRunner::class)
class PurchasesTestActivityTest {

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    @Test
    fun theMenuOpensTheStoresPurchases() {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) = if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
            } else emptyList()
            override fun purchases(type: String) = if (type == BillingClient.SkuType.SUBS) {
                listOf(Purchase("""{"orderId":"GPA.1","productId":"care_month","purchaseToken":"t1"}""", "sig"))
            } else emptyList()
        }
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openPurchasesTest(opener)
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(PurchasesTestActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(PurchasesTestActivity::class.java, intent).setup().get()
        val container = activity.findViewById<LinearLayout>(R.id.test_purchases_container)
        waitFor(tick = Duration.ofMillis(50)) { container.childCount == 1 }
        assertEquals("care_month GPA.1", (container.getChildAt(0) as TextView).text.toString())
        assertEquals(activity.getString(R.string.test_restore_purchases), activity.findViewById<TextView>(R.id.test_purchases_restore).text.toString())
    }
}
