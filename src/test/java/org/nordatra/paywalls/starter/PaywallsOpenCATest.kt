package org.nordatra.paywalls.starter

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/** The upgrade group's paywalls of the super container, each reached through the container's navigator to its route. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCATest : PaywallsHarness() {

    @Test
    fun theUpgradeFullPaywallShowsItsFunctionsAndThePremiumYearsPriceAndBuysItInTheStore() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val results = mutableListOf<CloseResult>()
        val fm = openAt(activity, SubscriptionOfferType.UPGRADE_FULL, PaywallTrigger.FromSource("local_push"), "promo_action", results)
        val context = fm.paywall()!!.requireContext()
        // The premium functions, the function cards and the premium year's store price in the description.
        val shown = listOf(
            context.getString(R.string.paywall_upgrade_title),
            context.getString(R.string.paywall_upgrade_block_apps_title),
            context.getString(R.string.paywall_n_entrance_exact_location),
            context.getString(R.string.paywall_upgrade_real_cost_description_month, "\$4.99"),
        )
        waitFor("the functions and the price", tick) { nodes(fm.paywall()!!).flatMap { it.texts() }.containsAll(shown) }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // A card's tap opens its description.
        val description = context.getString(R.string.paywall_n_entrance_exact_location_description)
        click(fm.paywall()!!, context.getString(R.string.paywall_n_entrance_exact_location))
        waitFor("the card's description", tick) { nodes(fm.paywall()!!).any { description in it.texts() } }

        // The plan's button (an unpaid parent has no contract to price the upgrade) goes to the store's purchase screen.
        val before = purchases()
        click(fm.paywall()!!, context.getString(R.string.paywall_upgrade_real_cost_button, ""))
        waitFor("the store's purchase screen", tick) { purchases() > before }
        assertTrue(results.isEmpty())
    }
}
