package org.nordatra.paywalls.starter

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.PaywallTrigger

/** The paywall with reviews' fourth version, which the first session opens while the new placements' V4 experiment is on. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCEATest : PaywallsHarness() {

    @Test
    fun theFourthPaywallWithReviewsShowsItsPlansAndBuysTheChosenOneInTheStore() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        val purchases = purchaseScreens(activity)
        openBy(activity, PaywallTrigger.Version4Flag(true), "parent_activity")
        waitFor("a plan's price", tick) { nodes(fm.paywall()!!).any { node -> node.texts().any { "\$4.99" in it } } }
        assertTrue(nodes(fm.paywall()!!).any { activity.getString(R.string.paywalls_with_feedback_title) in it.texts() })
        // The prices loaded restore earlier purchases; once that ends, continue buys the chosen plan (the year).
        waitFor("the restore's end", tick) { purchases() > 0 && fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        click(fm.paywall()!!, activity.getString(R.string.paywalls_with_feedback_continue))
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
