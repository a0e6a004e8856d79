package org.nordatra.app.activityes.success_screen

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.widget.TextView
import org.koin.java.KoinJavaComponent
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import org.nordatra.paywalls.starter.PaywallsExternalRouter
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screens after a purchase: the success screen (its show()) and the payment-failed sheet the paywalls' router opens. */
@RunWith(RobolectricTestRunner::class)
class WebPaySuccessSubscriptionActivityTest {

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theSuccessSheetShowsAfterAWebPaymentAndNextClosesIt() {
        restartApp(app)

        // The payment screen that finished the payment opens it.
        val payment = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        WebPaySuccessSubscriptionActivity.show(payment, "web", "paywall", "subscription", "year", "menu")
        val intent = shadowOf(payment).nextStartedActivity
        assertEquals(WebPaySuccessSubscriptionActivity::class.java.name, intent.component?.className)
        assertEquals("paywall", intent.getStringExtra("ar"))

        val activity = Robolectric.buildActivity(WebPaySuccessSubscriptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.fragment_success_screen_from_web_container_view)
        assertTrue(sheet is WebPaySuccessSubscriptionFragment && sheet.requireView().findViewById<android.view.View>(R.id.btnNext).isShown)
        assertEquals("paywall", sheet!!.requireArguments().getString("ar"))

        sheet.requireView().findViewById<android.view.View>(R.id.btnNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fragment_success_screen_from_web_container_view))
    }

    @Test
    fun aPurchaseTheStoreRefusedEndsOnThePaymentFailedSheetWithThePayOnSiteLink() {
        restartApp(app)
        val paywall = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()

        // The paywalls' router, as the paywall calls it when the store refused the purchase.
        KoinJavaComponent.get<PaywallsExternalRouter>(PaywallsExternalRouter::class.java)
            .goToBuyOnSite(paywall, "group_4_year", "signal")
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = paywall.supportFragmentManager.findFragmentByTag("PaymentFailed") as FailedPurchaseFragment
        assertEquals(
            paywall.getString(R.string.payment_failed_title),
            sheet.requireView().findViewById<TextView>(R.id.choiceTitle).text.toString()
        )
        sheet.requireView().findViewById<TextView>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val site = shadowOf(paywall).nextStartedActivity.dataString!!
        assertTrue(site, site.contains("utm_medium=subscription") && site.contains("utm_campaign=signal"))
    }
}
