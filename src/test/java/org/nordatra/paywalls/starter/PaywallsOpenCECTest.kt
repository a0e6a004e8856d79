package org.nordatra.paywalls.starter

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.JsonSerializer2
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType
import unnamed.UpgradeParameters

/** The upgrade after a success, reached as its starter goes on to it: through the super container's navigator. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCECTest : PaywallsHarness() {

    @Test
    fun theUpgradeAfterSuccessShowsItsOfferAtTheStorePriceAndBuysTheUpgradeInTheStore() {
        val activity = mainScreen()
        val fm = activity.supportFragmentManager
        val purchases = purchaseScreens(activity)
        openAt(activity, SubscriptionOfferType.REGULAR, PaywallTrigger.Subscription, "subscription")
        // The regular paywall's prices restore earlier purchases first.
        waitFor("the regular paywall's restore", tick) { purchases() > 0 && fm.findFragmentByTag("PurchaseFragment") == null }
        val restored = purchases()
        // The starter's argument.
        KoinJavaComponent.get<PaywallScreensNavigator>(PaywallScreensNavigator::class.java)
            .goTo(SubscriptionOfferType.UPGRADE_AFTER_SUCCESS, object : JsonSerializer2 {
                override fun serialize(json: Json) = json.encodeToString(UpgradeParameters(isReasonToBuy = false))
            })
        val title = activity.getString(R.string.paywall_upgrade_after_success_title)
        val price = listOf(R.string.paywall_upgrade_real_cost_description_year, R.string.paywall_upgrade_real_cost_description_month)
            .map { activity.getString(it, "\$4.99") }
        waitFor("the upgrade's offer and price", tick) {
            nodes(fm.paywall()!!).let { shown -> shown.any { title in it.texts() } && shown.any { n -> n.texts().any { it in price } } }
        }
        // Its prices restore earlier purchases too; once that ends, the paywall takes taps.
        waitFor("the restore's end", tick) { purchases() > restored && fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        val buy = activity.getString(R.string.paywalls_upgrade_after_success_button_text_with_strikethrough, "", "").substringBefore(":")
        nodes(fm.paywall()!!).first { n -> n.texts().any { it.startsWith(buy) } }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
