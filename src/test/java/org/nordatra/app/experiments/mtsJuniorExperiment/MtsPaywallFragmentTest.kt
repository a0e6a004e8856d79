package org.nordatra.app.experiments.mtsJuniorExperiment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.databinding.FragmentMtsPaywallBinding
import org.nordatra.app.experiments.mtsJuniorExperiment.firstDayPaywall.MtsPaywallFragment
import org.nordatra.app.restartApp
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MtsPaywallFragmentTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    class PaywallHost : FragmentActivity(), ActivityResultCallback {
        override fun setCallback(callback: OnActivityResultCallback) {}
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
        System.clearProperty("app.api.host")
    }

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theMtsPaywallShowsThePriceGroupsPricesEndsARefusedPurchaseOnThePaymentErrorAndStaysClosed() {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}49.99","price_currency_code":"USD","price_amount_micros":49990000}"""
                } else emptyList()
        }
        restartApp()
        val experiment = GlobalContext.get().get<MtsJuniorExperiment>()
        assertFalse(experiment.isClosedMtsPaywall())

        val activity = Robolectric.buildActivity(PaywallHost::class.java).setup().get()
        MtsPaywallFragment.show(activity, hashMapOf("ar" to "first_session"))
        shadowOf(Looper.getMainLooper()).idle()
        val paywall = activity.supportFragmentManager.findFragmentByTag("MtsPaywallFragment") as MtsPaywallFragment
        val binding = FragmentMtsPaywallBinding.bind(paywall.requireView())

        idleUntil { binding.tvTextPriceYear.text.contains("49") }
        assertTrue(binding.tvTextPriceYear.text.contains("49"))
        assertTrue(binding.recyclerPremiumFunctions.adapter!!.itemCount > 0)

        // The phone's store refuses every purchase here: the paywall hands over to the payment error sheet.
        binding.yearBuyButton.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("PaymentFailed") != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("PaymentFailed"))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("MtsPaywallFragment"))

        binding.ivClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("MtsPaywallFragment"))
        assertTrue(experiment.isClosedMtsPaywall())
    }
}
