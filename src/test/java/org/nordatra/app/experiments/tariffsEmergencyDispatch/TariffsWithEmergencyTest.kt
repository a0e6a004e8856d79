package org.nordatra.app.experiments.tariffsEmergencyDispatch

import android.content.Intent
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.nordatra.backendstub.ConfigEndpoints
import unnamed.ConfigSource
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.EmergencyDispatchFormActivity
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.EmergencyDispatchFormPopup
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.failSendForm.EmergencyDispatchFormFailPopup
import org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay.FirstDayTariffsWithEmergencyActivity
import org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay.SecondDayTariffsWithEmergencyActivity
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.PaywallNavigator
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The first day's tariffs with emergency dispatch, opened by App's paywall navigator: the two tariff cards, and a
 * purchase that the store refuses ends on the failed-purchase sheet; the second day's, opened for the dispatch
 * referrer on its emergency card. The dispatch form the emergency tariff's purchase
 * leads to: sent for an account without that tariff, the backend stand-in refuses it and the failure popup shows.
 */
@RunWith(RobolectricTestRunner::class)
class TariffsWithEmergencyTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        backend.server.account(TodoRepositoryTest.signIn(backend.server))!!.children += TodoRepositoryTest.approvedChild("5150", "Mia", "android")
    }

    private var opened: Intent? = null

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun theTariffsShowAndARefusedPurchaseEndsOnTheFailedSheet() {
        // The configuration, as the launcher loads it at the start: the site's purchase page among its links.
        runBlocking { koin<ConfigSource>().reloadConfigAsync(false).join() }
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildrenUtils>().selectChild("5150")
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        koin<PaywallNavigator>().navigateTariffsPaywallWithEmergencyFirstDay(opener, mapOf("ar" to "parent_activity"))
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(FirstDayTariffsWithEmergencyActivity::class.java.name, intent.component?.className)

        val paywall = Robolectric.buildActivity(FirstDayTariffsWithEmergencyActivity::class.java, intent).setup()
        val activity = paywall.get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        waitFor { pager.adapter?.itemCount == 2 }
        assertEquals(2, pager.adapter!!.itemCount)

        activity.onBtnClickBuy()
        waitFor { activity.supportFragmentManager.findFragmentByTag("PaymentFailed") != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("PaymentFailed") is FailedPurchaseFragment)
        assertFalse(koin<BillingInteractor>().get().isAppActive)

        // "Pay on the website" opens the site's purchase page, a whole address, with the purchase's marks.
        activity.supportFragmentManager.findFragmentByTag("PaymentFailed")!!.requireView()
            .findViewById<android.view.View>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        waitFor { generateSequence { shadowOf(activity).nextStartedActivity }.any { opened = it; it.action == Intent.ACTION_VIEW } }
        val site = opened!!.dataString!!
        assertTrue(site, Regex("https://localhost:\\d+${ConfigEndpoints.PURCHASE_ON_SITE_PATH}/\\?utm_source=app.*").matches(site))
        paywall.pause().stop().destroy()
    }

    @Test
    fun theSecondDayOpensOnTheEmergencyCardForItsReferrer() {
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildrenUtils>().selectChild("5150")
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        koin<PaywallNavigator>().navigateTariffsPaywallWithEmergencySecondDay(opener, mapOf("ar" to "emergency_dispatch"))
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(SecondDayTariffsWithEmergencyActivity::class.java.name, intent.component?.className)

        val paywall = Robolectric.buildActivity(SecondDayTariffsWithEmergencyActivity::class.java, intent).setup()
        val activity = paywall.get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        assertEquals(activity.getString(R.string.child_info_06), activity.findViewById<TextView>(R.id.buttonBuy).text.toString())

        activity.findViewById<android.view.View>(R.id.buttonBuy).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("PaymentFailed") != null }
        activity.findViewById<android.view.View>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
        paywall.pause().stop().destroy()
    }

    @Test
    fun aFormWithoutTheEmergencyTariffIsRefused() {
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        EmergencyDispatchFormActivity.show(opener, "parent_activity", "year", "year_dispatch")
        val host = Robolectric.buildActivity(EmergencyDispatchFormActivity::class.java, shadowOf(opener).nextStartedActivity).setup()
        val activity = host.get()
        activity.findViewById<android.view.View>(R.id.goToForms).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag(EmergencyDispatchFormPopup.toString())?.view != null }
        val form = activity.supportFragmentManager.findFragmentByTag(EmergencyDispatchFormPopup.toString())!!.requireView()
        form.findViewById<EmergencyEditText>(R.id.your_full_name_input).setText("Anna Berg")
        form.findViewById<EmergencyEditText>(R.id.your_phone_input).setText("+10000000001")
        form.findViewById<EmergencyEditText>(R.id.your_child_name_input).setText("Mia")
        form.findViewById<EmergencyEditText>(R.id.your_child_age_input).setText("9")
        form.findViewById<EmergencyEditText>(R.id.your_child_phone_number).setText("+10000000002")
        form.findViewById<android.view.View>(R.id.container_btn).performClick()

        waitFor { activity.supportFragmentManager.findFragmentByTag(EmergencyDispatchFormFailPopup::class.java.simpleName) != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag(EmergencyDispatchFormFailPopup::class.java.simpleName) != null)
        // The form leaves the screen (it stays in the back stack's record).
        waitFor { activity.supportFragmentManager.findFragmentByTag(EmergencyDispatchFormPopup.toString())?.isAdded != true }
        assertFalse(activity.supportFragmentManager.findFragmentByTag(EmergencyDispatchFormPopup.toString())?.isAdded ?: false)
        assertFalse(activity.isFinishing)
        host.pause().stop().destroy()
    }
}
