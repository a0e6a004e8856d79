package org.nordatra.paywalls.starter

import android.content.pm.PackageInfo
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.activityes.wsettings.ChildWatchSettingsActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.common.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/**
 * The hard paywall (the map's lock, PaywallTrigger.WithMap) in the super container, reached through its navigator:
 * its plans at the store's prices, a buy that reaches the store and, refused, ends on the payment-failed sheet, and its
 * close offer; the watch licence paywall, opened by the watch settings.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwATest : PaywallsHarness(allProducts = true) {

    /** The hard paywall over the main screen, once its plans show the store's prices; counts the store's purchase screens. */
    private fun openHard(): Pair<MainActivity, () -> Int> {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("7", "Mia", "android"))
        // A phone with the store's services, as the store's purchase screen needs.
        shadowOf(backend.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = openAt(activity, SubscriptionOfferType.HARD, PaywallTrigger.WithMap(true), "open")
        val title = activity.getString(R.string.paywall_hard_v2_title)
        val regularTitle = activity.getString(R.string.paywall_regular_title)
        waitFor("the plans' prices", tick) {
            nodes(fm.paywall()!!).let { shown ->
                shown.any { title in it.texts() } && shown.none { regularTitle in it.texts() } &&
                    shown.any { it.texts() == listOf("Month", "\$4.99") } && shown.any { it.texts() == listOf("Year", "The best price", "\$4.99") }
            }
        }
        // The prices loaded start the restore of earlier purchases; once it ends, the paywall takes taps.
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        return activity to purchases
    }

    @Test
    fun theHardPaywallShowsItsPlansAndBuysTheChosenOneInTheStore() {
        val (activity, purchases) = openHard()
        val fm = activity.supportFragmentManager
        val before = purchases()
        nodes(fm.paywall()!!).first { it.texts() == listOf("Month", "\$4.99") }.click()
        nodes(fm.paywall()!!).first { activity.getString(R.string.paywall_hard_v2_button) in it.texts() }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
        waitFor("the purchase's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        // The store refused it: the paywall closes and the payment-failed sheet offers the month on the payment site.
        waitFor("the payment-failed sheet", tick) { fm.findFragmentByTag("PaymentFailed")?.view?.isAttachedToWindow == true }
        val url = fm.findFragmentByTag("PaymentFailed")!!.requireArguments().getString("url")!!
        assertTrue(url, url.startsWith("https://regional-store.example/app/product?sku=") && "currency=USD" in url)
        assertTrue(fm.paywall() == null)
    }

    @Test
    fun theHardPaywallsCloseShowsItsOfferWhichBuysMinutesInTheStore() {
        val (activity, purchases) = openHard()
        val fm = activity.supportFragmentManager
        val atClose = purchases()
        // Its close (an icon without text, shown to a family with an Android child) opens the close offer.
        clickCross(fm.paywall()!!)
        val closeTitle = activity.getString(R.string.paywall_hard_v2_close_title)
        waitFor("the close offer", tick) {
            nodes(fm.paywall()!!).let { shown -> shown.any { closeTitle in it.texts() } && shown.any { "Buy for \$4.99" in it.texts() } }
        }
        // Its price loaded restores earlier purchases again; once that ends, its button buys the small minutes package.
        waitFor("the restore", tick) { purchases() > atClose }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        nodes(fm.paywall()!!).first { "Buy for \$4.99" in it.texts() }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }

    /** The watch settings' switch to the app's server (offered in Russian), which the server answers with the licence. */
    @Test
    @Config(qualifiers = "ru")
    fun theWatchLicensePaywallShowsWhatTheLicenceOpensAndBuysTheMonthInTheStore() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("8", "Ann", "watch"), selected = "8")
        val main = mainScreen()
        val watch = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync().single { it.childId == "8" }
        ChildWatchSettingsActivity.startWithSetting(main, watch, null)
        val activity = Robolectric.buildActivity(ChildWatchSettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val purchases = purchaseScreens(activity).let { onSettings -> purchaseScreens(main).let { onMain -> { onSettings() + onMain() } } }
        activity.findViewById<View>(org.nordatra.app.R.id.item_watch_reconnect).performClick()
        val fm = activity.supportFragmentManager
        waitFor("the paywall", tick) { fm.paywall()?.view != null && nodes(fm.paywall()!!).any { it.texts().isNotEmpty() } }
        val buy = activity.getString(R.string.paywall_watch_license_button, "\$4.99")
        val calls = activity.getString(R.string.paywall_watch_license_calls)
        waitFor("the month's price", tick) { nodes(fm.paywall()!!).let { shown -> shown.any { buy in it.texts() } && shown.any { calls in it.texts() } } }
        waitFor("the restore's end", tick) { purchases() > 0 && fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        nodes(fm.paywall()!!).first { buy in it.texts() }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
