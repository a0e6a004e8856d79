package org.nordatra.app.experiments.upgradeToYearExperiment

import java.time.Duration
import android.content.Intent
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.BillingInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The month-to-year upgrade offer, started as the map's subscription banner starts it (its class, the banner's
 * referrer): it prices the year against the month from the store; the year the store refuses hands over to the
 * paywall and the parent stays unpaid; the month opens the special offer, whose decline is kept and closes it,
 * also once the screen is recreated under it.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeToYearActivityTest {

    @get:Rule
    val backend = AppWithBackend()
    init {
        TodoRepositoryTest.signIn(backend.server)
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    @Test
    fun theOfferPricesTheYearAndARefusedYearOpensThePaywall() {
        // This test's store sells the subscriptions asked for, the year at 48 dollars, the rest at 4.99 (and still
        // refuses every purchase).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) ids.map { id ->
                    val micros = if (id.endsWith("_year")) 48_000_000 else 4_990_000
                    """{"productId":"$id","type":"subs","title":"$id","price":"${'$'}${micros / 1e6}","price_currency_code":"USD","price_amount_micros":$micros}"""
                } else emptyList()
        }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, UpgradeToYearActivity::class.java).putExtra("ar", "map_page_banner")
        val screen = Robolectric.buildActivity(UpgradeToYearActivity::class.java, intent).setup()
        val activity = screen.get()
        val yearText = activity.findViewById<TextView>(R.id.annual_text_second_trial_exp)
        waitFor(tick = Duration.ofMillis(50)) { yearText.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.btn_offer_month_exp, "\$4", "\$48"), yearText.text.toString())
        assertEquals(activity.getString(R.string.month_button_txt_upgrade_exp, "\$4.99"),
            activity.findViewById<TextView>(R.id.annual_text_second_month_exp).text.toString())
        assertEquals(activity.getString(R.string.btn_label_economy, "20%"),
            activity.findViewById<TextView>(R.id.btnLabel).text.toString())

        assertEquals(activity.getString(R.string.button_action_continue), activity.findViewById<TextView>(R.id.btnContinue).text.toString())
        activity.findViewById<android.view.View>(R.id.year_trial_exp).performClick()
        activity.findViewById<android.view.View>(R.id.btnContinue).performClick()
        waitFor(tick = Duration.ofMillis(50)) {
            activity.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment") != null
        }
        assertFalse(KoinJavaComponent.get<BillingInteractor>(BillingInteractor::class.java).get().isAppActive)

        // The month opens the special offer; declining it is kept (the banner goes) and closes the screen.
        activity.findViewById<android.view.View>(R.id.month_trial_exp).performClick()
        activity.findViewById<android.view.View>(R.id.btnContinue).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<android.view.View>(R.id.cancel).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(KoinJavaComponent.get<Preferences>(Preferences::class.java).isSpecialOfferDialogNegative())
        screen.pause().stop().destroy()
    }

    @Test
    fun aDoubleTapOnContinueWithTheMonthOpensTheSpecialOfferOnce() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, UpgradeToYearActivity::class.java).putExtra("ar", "map_page_banner")
        val screen = Robolectric.buildActivity(UpgradeToYearActivity::class.java, intent).setup()
        val activity = screen.get()
        activity.findViewById<android.view.View>(R.id.month_trial_exp).performClick()
        activity.findViewById<android.view.View>(R.id.btnContinue).performClick()
        activity.findViewById<android.view.View>(R.id.btnContinue).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "dialog" })
        screen.pause().stop().destroy()
    }

    @Test
    fun theSpecialOfferStaysOnAndAnswersWhenTheScreenIsRecreated() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UpgradeToYearActivity::class.java).putExtra("ar", "map_page_banner")
        val screen = Robolectric.buildActivity(UpgradeToYearActivity::class.java, intent).setup()
        screen.get().findViewById<android.view.View>(R.id.month_trial_exp).performClick()
        screen.get().findViewById<android.view.View>(R.id.btnContinue).performClick()
        val activity = screen.recreate().get()
        waitFor { activity.supportFragmentManager.findFragmentByTag("dialog")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<android.view.View>(R.id.cancel).performClick()
        assertTrue(activity.isFinishing)
        screen.pause().stop().destroy()
    }
}
