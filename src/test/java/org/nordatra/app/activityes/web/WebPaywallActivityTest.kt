package org.nordatra.app.activityes.web

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.subscription.TransparentSubscription
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.functions.Functions
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PaywallTrigger
import unnamed.WatchConnectionParams

/**
 * The web paywall: a function that needs the subscription, opened for an unpaid parent whose stored paywall is the web
 * one, starts it with the stored page; the page's "pay for a month" closes it onto the transparent purchase screen with
 * the price group's month; its pay without a sku opens the subscription's paywall over it.
 */
@RunWith(RobolectricTestRunner::class)
class WebPaywallActivityTest {

    @get:Rule
    val backend = AppWithBackend()
    private val token = TodoRepositoryTest.signIn(backend.server).also { token ->
        backend.server.account(token)!!.children.add(JsonObject().apply {
            addProperty("childId", "5150")
            addProperty("status", "approved")
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
        })
    }

    @Test
    fun anUnpaidFunctionOpensTheWebPaywallWhosePayMonthStartsTheMonthPurchase() {
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        val child = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getChildByChildId("5150")!!
        // The web paywall's page, as the app stores it (nothing in this build stores one yet).
        val preferences = KoinJavaComponent.get<Preferences>(Preferences::class.java)
        val store = Preferences::class.java.getDeclaredField("preferences").apply { isAccessible = true }.get(preferences) as SharedPreferences
        store.edit().putString("paywall_url", "https://pay.example/paywall").putInt("paywall_wvid", 7).commit()

        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Functions.openFunctionOrShowActivation(opener, "FUNC_NOISE", child, "map")
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(WebPaywallActivity::class.java.name, intent.component?.className)
        assertEquals(7, intent.getIntExtra("EXTRA_WVID", 0))

        val paywall = Robolectric.buildActivity(WebPaywallActivity::class.java, intent).setup()
        val activity = paywall.get()
        App.INSTANCE.sendBroadcast(Intent("WebPopUpActivity.ACTION_PAY_MONTH").putExtra("EXTRA_WVID", 7))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        val purchase = shadowOf(activity).nextStartedActivity
        assertEquals(TransparentSubscription::class.java.name, purchase.component?.className)
        assertEquals(PriceGroupManager.getPriceGroup().month, purchase.getStringExtra("sku"))
        paywall.pause().stop().destroy()
    }

    @Test
    fun thePagesPayWithoutASkuOpensTheSubscriptionsPaywall() {
        val intent = Intent(App.INSTANCE, WebPaywallActivity::class.java).putExtra("EXTRA_WVID", 7)
        val paywall = Robolectric.buildActivity(WebPaywallActivity::class.java, intent).setup()
        val activity = paywall.get()
        App.INSTANCE.sendBroadcast(Intent("WebPopUpActivity.ACTION_PAY").putExtra("EXTRA_WVID", 7))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        val shown = activity.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment")!!
            .requireArguments().getParcelable<WatchConnectionParams>("ARG_PARAMETERS")!!
        assertEquals(PaywallTrigger.Subscription to "webpaywall", shown.mode to shown.analyticsParams.referrer)
        paywall.pause().stop().destroy()
    }
}
