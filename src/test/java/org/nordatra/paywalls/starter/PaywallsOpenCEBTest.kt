package org.nordatra.paywalls.starter

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.experiments.Experiments
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.ExperimentGroup
import unnamed.PaywallTrigger

/** The paywall with the plans' table, where the subscription's paywall opens while the V2 experiment is on. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCEBTest : PaywallsHarness() {

    /** The V2 experiment's table group set by the experiments deeplink, then the subscription's paywall (the history's lock). */
    private fun openTheTable(activity: MainActivity, results: MutableList<CloseResult> = mutableListOf()): FragmentManager {
        KoinJavaComponent.get<Experiments>(Experiments::class.java).changeExperimentByDeeplinkIfExists(Intent(Intent.ACTION_VIEW, Uri.parse(
            "app://togglerSet?experimentId=${ExperimentGroup.FIRST_DAY_PREMIUM_V2_EXPERIMENT_GLOBAL.experimentId}&group=new_table")))
        return openBy(activity, PaywallTrigger.Subscription, "history", results)
    }

    @Test
    fun thePlanTableShowsItsTabsAndTheStorePricesAndBuysThePreselectedPlan() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = openTheTable(activity)
        val year = activity.getString(R.string.paywalls_premium_all_table_care_button_year_secondary_price, "\$4.99")
        val month = activity.getString(R.string.paywall_before_personalization_price, "\$4.99")
        waitFor("the table's prices", tick) {
            nodes(fm.paywall()!!).let { shown ->
                shown.any { activity.getString(R.string.paywall_hard_title) in it.texts() } &&
                    shown.any { activity.getString(R.string.paywalls_premium_all_table_label_care_plus) in it.texts() } &&
                    shown.any { year in it.texts() } && shown.any { month in it.texts() }
            }
        }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        click(fm.paywall()!!, activity.getString(R.string.paywalls_statistics_continue))
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }

    @Test
    fun theFreeTabOffersNoMonthAndItsButtonClosesThePaywallWithoutABuy() {
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val results = mutableListOf<CloseResult>()
        val fm = openTheTable(activity, results)
        val month = activity.getString(R.string.paywall_before_personalization_price, "\$4.99")
        waitFor("the table's prices", tick) { nodes(fm.paywall()!!).any { month in it.texts() } }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        val before = purchases()
        click(fm.paywall()!!, activity.getString(R.string.paywalls_premium_all_table_label_free))
        val free = activity.getString(R.string.paywalls_premium_all_table_free_button_text)
        waitFor("the free plan", tick) { nodes(fm.paywall()!!).let { shown -> shown.any { free in it.texts() } && shown.none { month in it.texts() } } }
        click(fm.paywall()!!, activity.getString(R.string.paywalls_statistics_continue))
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.BUTTON)), results)
        assertEquals(before, purchases())
    }
}
