package org.nordatra.paywalls.starter

import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/** The card paywall (care and care plus), reached through the super container's navigator. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCEDTest : PaywallsHarness() {

    @Test
    fun theCardPaywallShowsTheYearPriceSwitchesToTheMonthAndBuysItInTheStore() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = openAt(activity, SubscriptionOfferType.CARDS, PaywallTrigger.Subscription, "subscription")
        val year = activity.getString(R.string.paywalls_activate_year_button, "\$4.99")
        val month = activity.getString(R.string.paywalls_activate_month_button, "\$4.99")
        waitFor("the cards and the year's price", tick) {
            nodes(fm.paywall()!!).let { shown ->
                shown.any { activity.getString(R.string.paywalls_with_cards_subtitle) in it.texts() } &&
                    shown.any { year in it.texts() } && shown.none { month in it.texts() }
            }
        }
        // The prices loaded start the restore of earlier purchases; once it ends, the paywall takes taps.
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        click(fm.paywall()!!, activity.getString(R.string.paywalls_with_feedback_monthly))
        waitFor("the month's price", tick) { nodes(fm.paywall()!!).any { month in it.texts() } }
        val before = purchases()
        click(fm.paywall()!!, month)
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
