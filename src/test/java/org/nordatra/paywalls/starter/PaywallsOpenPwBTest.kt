package org.nordatra.paywalls.starter

import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.ExperimentGroup
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/**
 * The minutes paywalls, opened by the trigger the add-minutes success sends (PaywallNavigator), at the screen
 * PaywallModeResolver chooses; the super container goes on to the intercom subscription paywall, which no built
 * caller opens.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwBTest : PaywallsHarness() {

    /** The main screen opens the paywall by [trigger], going on to [offer] where one is given. */
    private fun opened(trigger: PaywallTrigger, offer: SubscriptionOfferType? = null, results: MutableList<CloseResult> = mutableListOf()): Pair<FragmentManager, () -> Int> {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = if (offer == null) openBy(activity, trigger, "subscription_manager", results) else openAt(activity, offer, trigger, "intercom", results)
        return fm to purchases
    }

    @Test
    fun theIntercomSubscriptionPaywallShowsItsFunctionsAndPlansAndClosesOnItsCross() {
        val results = mutableListOf<CloseResult>()
        TodoRepositoryTest.signIn(backend.server)
        val (fm, _) = opened(PaywallTrigger.FromSource("intercom"), SubscriptionOfferType.INTERCOM_SUBSCRIPTION, results)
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
        // The unlimited minutes experiment's "new" group, for the selected Android child.
        val server = backend.server
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        server.features.add(JsonObject().apply {
            addProperty("feature_name", ExperimentGroup.MINUTES_UNLIMITED_GLOBAL_V2_1.experimentId)
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()
        account.children += TodoRepositoryTest.approvedChild("12", "Mia", "android")
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("12")
        val (fm, purchases) = opened(PaywallTrigger.MinutesFrom(PaywallTrigger.MinutesFromType.ADD_MINUTES))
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
        // Without the unlimited minutes experiment.
        TodoRepositoryTest.signIn(backend.server)
        val (fm, purchases) = opened(PaywallTrigger.MinutesFrom(PaywallTrigger.MinutesFromType.ADD_MINUTES))
        // The small package's card: its minutes, its store price and that price for a minute of its 30.
        val small = listOf("Extra packages minutes packet: 30", "Paywall minutes price full: \$4.99", "Paywall minutes price per minute: \$0.17")
        waitFor("the packages' prices", tick) { nodes(fm.paywall()!!).any { it.texts().containsAll(small) } }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        val before = purchases()
        nodes(fm.paywall()!!).first { it.texts().containsAll(small) }.click()
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
