package org.nordatra.paywalls.starter

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.PaywallTrigger

/** The feed's paywall, where the routes' counts trigger (the feed's routes banner) starts the super container. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenFeedTest : PaywallsHarness() {

    @Test
    fun theFeedPaywallShowsTheRoutesTitleAndTheStorePricesAndBuysTheMonthInTheStore() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = openBy(activity, PaywallTrigger.RoutesCount(2, 5), "routes_bottom_banner")
        val title = activity.getString(R.string.paywall_feed_title, 2, 5)
        val month = activity.getString(R.string.paywall_before_personalization_price, "\$4.99")
        // The year's price a month.
        val year = activity.getString(R.string.paywall_before_personalization_price, "\$0.42")
        waitFor("the title and the store's prices", tick) {
            nodes(fm.paywall()!!).flatMap { it.texts() }.let { title in it && month in it && year in it }
        }
        assertFalse(KoinJavaComponent.get<BillingInteractor>(BillingInteractor::class.java).filteredBillingInformation.isAppBought())

        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        click(fm.paywall()!!, month)
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
