package org.nordatra.paywalls.starter

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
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
import unnamed.DismissSource
import unnamed.JsonSerializer2
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType
import unnamed.UpgradeParameters

/** The upgrade after a success: its trigger opens on the starter, which goes on to it through the super container's navigator. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCECTest : PaywallsHarness() {

    /** Goes on to the upgrade with the starter's argument once the regular paywall's restore ends, until its own ends. */
    private fun openUpgrade(activity: FragmentActivity, purchases: () -> Int, results: MutableList<CloseResult>): FragmentManager {
        val fm = openAt(activity, SubscriptionOfferType.REGULAR, PaywallTrigger.Subscription, "subscription", results)
        waitFor("the regular paywall's restore", tick) { purchases() > 0 && fm.findFragmentByTag("PurchaseFragment") == null }
        val restored = purchases()
        KoinJavaComponent.get<PaywallScreensNavigator>(PaywallScreensNavigator::class.java)
            .goTo(SubscriptionOfferType.UPGRADE_AFTER_SUCCESS, object : JsonSerializer2 {
                override fun serialize(json: Json) = json.encodeToString(UpgradeParameters(isReasonToBuy = false))
            })
        val title = activity.getString(R.string.paywall_upgrade_after_success_title)
        waitFor("the upgrade's offer", tick) { nodes(fm.paywall()!!).any { title in it.texts() } }
        // Its prices restore earlier purchases too; once that ends, the paywall takes taps.
        waitFor("the restore's end", tick) { purchases() > restored && fm.findFragmentByTag("PurchaseFragment") == null }
        return fm
    }

    @Test
    fun theUpgradeTriggerOpensOnTheStarterWhichGoesOnToTheUpgradesOffer() {
        val activity = mainScreen()
        val fm = openBy(activity, PaywallTrigger.UpgradeAfterSuccess, "after_buy_success")
        val title = activity.getString(R.string.paywall_upgrade_after_success_title)
        waitFor("the upgrade's offer", tick) { nodes(fm.paywall()!!).any { title in it.texts() } }
    }

    @Test
    fun theUpgradeAfterSuccessShowsItsOfferAtTheStorePriceAndBuysTheUpgradeInTheStore() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = openUpgrade(activity, purchases, mutableListOf())
        val price = listOf(R.string.paywall_upgrade_real_cost_description_year, R.string.paywall_upgrade_real_cost_description_month)
            .map { activity.getString(it, "\$4.99") }
        assertTrue(nodes(fm.paywall()!!).any { n -> n.texts().any { it in price } })
        val before = purchases()
        val buy = activity.getString(R.string.paywalls_upgrade_after_success_button_text_with_strikethrough, "", "").substringBefore(":")
        nodes(fm.paywall()!!).first { n -> n.texts().any { it.startsWith(buy) } }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }

    @Test
    fun itsCrossAsksFirstAndLeavingClosesThePaywallByTheButtonAsTheStarterOpenedIt() {
        val activity = mainScreen()
        val results = mutableListOf<CloseResult>()
        val fm = openUpgrade(activity, purchaseScreens(activity), results)
        clickCross(fm.paywall()!!)
        val leave = activity.getString(R.string.paywalls_upgrade_after_success_close_button_lose)
        waitFor("the close popup", tick) { nodes(fm.paywall()!!).any { leave in it.texts() } }
        assertTrue(results.isEmpty())
        click(fm.paywall()!!, leave)
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.BUTTON)), results)
    }
}
