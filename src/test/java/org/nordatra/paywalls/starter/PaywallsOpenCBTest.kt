package org.nordatra.paywalls.starter

import android.graphics.Bitmap
import android.graphics.Canvas
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.EngagingSuccessParams
import unnamed.JsonSerializer2
import unnamed.PaywallContext
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.PaywallType
import unnamed.SubscriptionOfferType

/**
 * The super container's engaging success, reached through the container's navigator as after a purchase, and its paywall with
 * reviews, which the first session opens while the new placements' V4 experiment is off.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCBTest : PaywallsHarness() {

    /** Goes on to [offer] with its argument, as the paywalls' handler does after a purchase. */
    private fun goTo(offer: SubscriptionOfferType, argument: String) =
        KoinJavaComponent.get<PaywallScreensNavigator>(PaywallScreensNavigator::class.java).goTo(offer, object : JsonSerializer2 {
            override fun serialize(json: Json) = argument
        })

    @Test
    fun theEngagingSuccessShowsTheBoughtPlanAndItsSkipClosesWithThePurchase() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        val results = mutableListOf<CloseResult>()
        val purchases = purchaseScreens(activity)
        openAt(activity, SubscriptionOfferType.REGULAR, PaywallTrigger.PremiumFirstOpen(false, "open"), "open", results)
        // The regular paywall's prices restore earlier purchases first; the purchase ends after that.
        waitFor("the restore's end", tick) { purchases() > 0 && fm.findFragmentByTag("PurchaseFragment") == null }
        // The care plan bought on the regular paywall. Its icon starts looping once its start animation ends
        // (1.6 s), so the test ends before that.
        goTo(SubscriptionOfferType.ENGAGING_SUCCESS, Json.encodeToString(EngagingSuccessParams(false, true, false, PaywallContext(PaywallType.REGULAR))))
        val title = activity.getString(R.string.paywalls_engaging_success_care_title)
        waitFor("the engaging success", tick) { nodes(fm.paywall()!!).any { title in it.texts() } }
        val shown = nodes(fm.paywall()!!).flatMap { it.texts() }
        assertTrue(activity.getString(R.string.paywalls_engaging_success_more) in shown)
        // The container's message of the success.
        assertTrue(activity.getString(R.string.paywalls_engaging_success_snackbar) in shown)

        // No upgrade to offer a parent who has not paid: its skip closes the paywall with the care purchase.
        click(fm.paywall()!!, activity.getString(R.string.paywalls_engaging_success_care_skip))
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.PurchaseResult(false)), results)
    }

    @Test
    fun theEngagingSuccesssMoreShowsThePlansFunctionsAndTheLastClosesWithThePurchase() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        val results = mutableListOf<CloseResult>()
        val purchases = purchaseScreens(activity)
        openAt(activity, SubscriptionOfferType.REGULAR, PaywallTrigger.PremiumFirstOpen(false, "open"), "open", results)
        waitFor("the restore's end", tick) { purchases() > 0 && fm.findFragmentByTag("PurchaseFragment") == null }
        goTo(SubscriptionOfferType.ENGAGING_SUCCESS, Json.encodeToString(EngagingSuccessParams(false, true, false, PaywallContext(PaywallType.REGULAR))))
        val more = activity.getString(R.string.paywalls_engaging_success_more)
        waitFor("the engaging success", tick) { nodes(fm.paywall()!!).any { more in it.texts() } }
        click(fm.paywall()!!, more)

        // The care plan's four functions, one at a time: the button goes on to the next, and on the last closes the
        // paywall with the care purchase (no upgrade to offer a parent who has not paid).
        val title = activity.getString(R.string.paywalls_engaging_success_functions_title)
        (1..4).forEach { step ->
            val shown = listOf(title, activity.getString(R.string.paywalls_engaging_success_functions_step, step, 4))
            waitFor("function $step", tick) { nodes(fm.paywall()!!).flatMap { it.texts() }.containsAll(shown) }
            click(fm.paywall()!!, activity.getString(R.string.paywalls_plain_screen_done))
        }
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.PurchaseResult(false)), results)
    }

    @Test
    fun aPromocodesUpgradeFlagsStartTheEngagingSuccess() {
        val activity = mainScreen()
        // An activated promocode, as the parent's screen opens it: the engaging success's starter goes on to it.
        val fm = openBy(activity, PaywallTrigger.UpgradeFlags("promocode", false, false, false), "promocode")
        val title = activity.getString(R.string.paywalls_engaging_success_care_title)
        waitFor("the engaging success", tick) { nodes(fm.paywall()!!).any { title in it.texts() } }
        assertTrue(activity.getString(R.string.paywalls_engaging_success_snackbar) in nodes(fm.paywall()!!).flatMap { it.texts() })
        // Closed before its icon's looping animation starts (see above).
        click(fm.paywall()!!, activity.getString(R.string.paywalls_engaging_success_care_skip))
        waitFor("the paywall closed", tick) { fm.paywall() == null }
    }

    @Test
    fun thePaywallWithReviewsShowsAReviewAndThePlansAndBuysTheChosenOneInTheStore() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        val purchases = purchaseScreens(activity)
        openBy(activity, PaywallTrigger.Version4Flag(false), "parent_activity")
        val month = listOf(activity.getString(R.string.paywalls_with_feedback_monthly), activity.getString(R.string.paywalls_with_feedback_twelve_per_month, "\$4.99"))
        waitFor("the month's price", tick) { nodes(fm.paywall()!!).any { it.texts() == month } }
        val shown = nodes(fm.paywall()!!).flatMap { it.texts() }
        assertTrue(activity.getString(R.string.paywalls_with_feedback_title) in shown)
        // The host draws no frame, so the screen is laid out by a draw of the window; the reviews' pager then composes
        // its first review.
        val window = fm.paywall()!!.dialog!!.window!!.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        val author = activity.getString(R.string.paywalls_with_feedback_feedback_first_author)
        waitFor("the first review", tick) { nodes(fm.paywall()!!).any { author in it.texts() } }
        // The prices loaded restore earlier purchases; once that ends, continue buys the chosen plan (the year).
        waitFor("the restore's end", tick) { purchases() > 0 && fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        click(fm.paywall()!!, activity.getString(R.string.paywalls_with_feedback_continue))
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
