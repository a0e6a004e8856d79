package org.nordatra.paywalls.starter

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.PaywallTrigger

/** The upgrade paywall of the super container, which the menu's premium functions open for a parent who bought the app. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCATest : PaywallsHarness() {

    @Test
    fun theUpgradeFullPaywallShowsItsFunctionsAndThePremiumYearsPriceAndBuysItInTheStore() {
        // A year's licence without premium (an unpaid parent gets the premium paywall for unpaid instead).
        boughtEarlier(BillingInformation(
            state = BillingInformationState.ACTIVE, productType = BillingInformationProductType.SUBSCRIPTION, period = BillingInformationPeriod.YEAR,
        ))
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val results = mutableListOf<CloseResult>()
        // The menu's apps purchases (MenuViewModel) open the upgrade.
        val fm = openBy(activity, PaywallTrigger.UpgradeFull, "purchases_in_apps", results)
        val context = fm.paywall()!!.requireContext()
        // The premium functions, the function cards and the premium year's store price in the year licence's description.
        val shown = listOf(
            context.getString(R.string.paywall_upgrade_title),
            context.getString(R.string.paywall_upgrade_block_apps_title),
            context.getString(R.string.paywall_n_entrance_exact_location),
            context.getString(R.string.paywall_upgrade_real_cost_description_year, "\$4.99"),
        )
        waitFor("the functions and the price", tick) { nodes(fm.paywall()!!).flatMap { it.texts() }.containsAll(shown) }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // A card's tap opens its description.
        val description = context.getString(R.string.paywall_n_entrance_exact_location_description)
        click(fm.paywall()!!, context.getString(R.string.paywall_n_entrance_exact_location))
        waitFor("the card's description", tick) { nodes(fm.paywall()!!).any { description in it.texts() } }

        // The plan's button (a licence without a price has no real cost to price the upgrade) goes to the store's purchase screen.
        val before = purchases()
        click(fm.paywall()!!, context.getString(R.string.paywall_upgrade_real_cost_button, ""))
        waitFor("the store's purchase screen", tick) { purchases() > before }
        assertTrue(results.isEmpty())
    }
}
