package org.nordatra.paywalls.starter

import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/**
 * The paywall a new user sees before full registration and the first offer's paywall, each reached through the
 * super container's navigator.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCCTest : PaywallsHarness() {

    @Test
    fun theBeforeFullRegPaywallShowsItsPlansAtTheStorePricesAndBuysTheChosenMonth() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = openAt(activity, SubscriptionOfferType.BEFORE_FULL_REG, PaywallTrigger.BeforeFullReg, "before_full_reg")
        val month = activity.getString(R.string.paywalls_with_feedback_monthly)
        val monthPrice = activity.getString(R.string.paywalls_with_feedback_twelve_per_month, "\$4.99")
        val yearPrice = activity.getString(R.string.paywalls_premium_all_table_care_button_year_secondary_price, "\$4.99")
        waitFor("the plans' prices", tick) {
            nodes(fm.paywall()!!).let { shown ->
                shown.any { activity.getString(R.string.paywalls_with_feedback_title) in it.texts() } &&
                    shown.any { yearPrice in it.texts() } && shown.any { it.texts() == listOf(month, monthPrice) }
            }
        }
        // The prices loaded start the restore of earlier purchases; once it ends, the paywall takes taps.
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        click(fm.paywall()!!, month)
        click(fm.paywall()!!, activity.getString(R.string.paywalls_with_feedback_continue))
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }

    @Test
    fun theFirstOfferShowsItsFunctionsAndPricesAndBuysTheYearInTheStore() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        // The subscription's paywall opens on it while the first offer is eligible, which it never is in this build
        // (PromoCountdowns): the container's navigator goes on to it.
        val fm = openAt(activity, SubscriptionOfferType.BEAUTIFUL_OFFER, PaywallTrigger.Subscription, "subscription")
        val year = activity.getString(R.string.paywall_monthly_comparison_year_button_price, "\$4.99")
        val month = activity.getString(R.string.paywall_month_price_comparison_month, "\$4.99")
        waitFor("the offer's prices", tick) {
            nodes(fm.paywall()!!).let { shown ->
                shown.any { activity.getString(R.string.paywall_offer_timer_title) in it.texts() } &&
                    shown.any { activity.getString(R.string.paywall_function_1) in it.texts() } &&
                    shown.any { it.texts() == listOf(year) } && shown.any { it.texts() == listOf(month) }
            }
        }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        click(fm.paywall()!!, year)
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
