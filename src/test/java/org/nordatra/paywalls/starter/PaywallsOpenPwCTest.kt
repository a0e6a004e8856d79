package org.nordatra.paywalls.starter

import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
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
import unnamed.DismissSource
import unnamed.PaywallTrigger

/** The upgrade paywalls of the super container, each opened by the trigger that the program opens it by. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwCTest : PaywallsHarness() {

    private fun open(trigger: PaywallTrigger, referrer: String, results: MutableList<CloseResult>): Pair<FragmentManager, () -> Int> {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        return openBy(activity, trigger, referrer, results) to purchases
    }

    @Test
    fun theForeverLicensePaywallShowsThePremiumFunctionsAndClosesOnItsCross() {
        // A forever licence without premium, bought earlier; the parent's screen's entrance paywall (BaseParentActivity).
        boughtEarlier(BillingInformation(
            state = BillingInformationState.ACTIVE, productType = BillingInformationProductType.PURCHASE, period = BillingInformationPeriod.FOREVER,
        ))
        val results = mutableListOf<CloseResult>()
        val (fm, _) = open(PaywallTrigger.NEntrance, "open", results)
        val context = fm.paywall()!!.requireContext()
        // The premium year's store price in the anti-removal function, beside the other functions.
        val shown = listOf(
            context.getString(R.string.paywall_upgrade_anti_removal_title, "\$4.99"),
            context.getString(R.string.paywall_upgrade_block_apps_title),
            context.getString(R.string.paywall_forever_license_button),
        )
        waitFor("the functions", tick) { nodes(fm.paywall()!!).flatMap { it.texts() }.containsAll(shown) }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // Its cross (an icon without text) closes it, handing on the cross as the reason.
        clickCross(fm.paywall()!!)
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.CROSS)), results)
    }

    @Test
    fun thePremiumPaywallForAnUnpaidParentShowsItsFunctionsAndBuysTheYearInTheStore() {
        // The menu's apps purchases (MenuViewModel) for an unpaid parent, the statistics' monetization on (this main app's build).
        val results = mutableListOf<CloseResult>()
        val (fm, purchases) = open(PaywallTrigger.UpgradeFull, "purchases_in_apps", results)
        val context = fm.paywall()!!.requireContext()
        val shown = listOf(
            context.getString(R.string.paywall_premium_for_unpaid_title),
            context.getString(R.string.paywalls_upgade_function_purchase_ban_subtitle),
            "Buy for \$4.99",
        )
        waitFor("the functions and prices", tick) {
            nodes(fm.paywall()!!).flatMap { it.texts() }.let { it.containsAll(shown) && context.getString(R.string.paywall_regular_title) !in it }
        }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()

        // The year's button goes to the store's purchase screen over the paywall, which stays.
        click(fm.paywall()!!, "Buy a year for \$4.99")
        waitFor("the store's purchase screen", tick) { purchases() > before }
        assertTrue(results.isEmpty())
        assertTrue(fm.paywall()!!.requireDialog().isShowing)
    }
}
