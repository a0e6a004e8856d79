package org.nordatra.paywalls.starter

import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.waitFor
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/** The upgrade paywalls of the super container, each reached through the container's navigator to its route. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwCTest : PaywallsHarness() {

    private fun open(type: SubscriptionOfferType, results: MutableList<CloseResult>): Pair<FragmentManager, () -> Int> {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        return openAt(activity, type, PaywallTrigger.FromSource("local_push"), "promo_action", results) to purchases
    }

    @Test
    fun theForeverLicensePaywallShowsThePremiumFunctionsAndClosesOnItsCross() {
        val results = mutableListOf<CloseResult>()
        val (fm, _) = open(SubscriptionOfferType.FOREVER_LICENSE, results)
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
        val results = mutableListOf<CloseResult>()
        val (fm, purchases) = open(SubscriptionOfferType.PREMIUM_FOR_UNPAID, results)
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
