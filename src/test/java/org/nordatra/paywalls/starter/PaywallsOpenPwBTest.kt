package org.nordatra.paywalls.starter

import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/** The paywalls' super container goes on to the intercom subscription paywall (as PaywallsOpenTest to the others). */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwBTest : PaywallsHarness() {

    private fun opened(offer: SubscriptionOfferType, results: MutableList<CloseResult>): Pair<FragmentManager, () -> Int> {
        TodoRepositoryTest.signIn(backend.server)
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        return openAt(activity, offer, PaywallTrigger.FromSource("intercom"), "intercom", results) to purchases
    }

    @Test
    fun theIntercomSubscriptionPaywallShowsItsFunctionsAndPlansAndClosesOnItsCross() {
        val results = mutableListOf<CloseResult>()
        val (fm, _) = opened(SubscriptionOfferType.INTERCOM_SUBSCRIPTION, results)
        // The title without its colour tags, a function it opens, the year's and the month's store prices.
        val shown = listOf(
            "Paywall intercom subscription title", "Paywall function 7 title",
            "Paywalls activate year button: \$4.99", "Paywalls activate month button: \$4.99",
        )
        waitFor("the plans' prices", tick) { nodes(fm.paywall()!!).flatMap { it.texts() }.containsAll(shown) }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // Its cross (an icon without text) closes it, handing on the cross as the reason.
        clickCross(fm.paywall()!!)
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.CROSS)), results)
    }

    @Test
    fun theMinutesUnlimitedPaywallShowsItsPlansAndBuysTheChosenOne() {
        val (fm, purchases) = opened(SubscriptionOfferType.MINUTES_UNLIMITED, mutableListOf())
        // The week's card: its name, its store price and that price for a day of its week.
        val week = listOf("Paywall minutes unlimited week", "\$4.99", "Paywall minutes unlimited price day: \$1.16")
        waitFor("the plans' prices", tick) { nodes(fm.paywall()!!).any { it.texts().containsAll(week) } }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // The week chosen, the button buys it in the store.
        nodes(fm.paywall()!!).first { it.texts().containsAll(week) }.click()
        val before = purchases()
        nodes(fm.paywall()!!).first { "Paywall minutes unlimited button" in it.texts() }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }

    @Test
    fun theMinutesPaywallShowsItsPackagesAndBuysOneInTheStore() {
        val (fm, purchases) = opened(SubscriptionOfferType.MINUTES, mutableListOf())
        // The small package's card: its minutes, its store price and that price for a minute of its 30.
        val small = listOf("Extra packages minutes packet: 30", "Paywall minutes price full: \$4.99", "Paywall minutes price per minute: \$0.17")
        waitFor("the packages' prices", tick) { nodes(fm.paywall()!!).any { it.texts().containsAll(small) } }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        val before = purchases()
        nodes(fm.paywall()!!).first { it.texts().containsAll(small) }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
