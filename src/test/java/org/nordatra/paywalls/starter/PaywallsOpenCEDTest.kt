package org.nordatra.paywalls.starter

import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.experiments.Experiments
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import unnamed.ExperimentGroup
import unnamed.PaywallTrigger

/** The card paywall (care and care plus), where the subscription's paywall opens while the V3 experiment is on. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenCEDTest : PaywallsHarness() {

    @Test
    fun theCardPaywallShowsTheYearPriceSwitchesToTheMonthAndBuysItInTheStore() {
        // The V3 experiment's group set by the experiments deeplink; it runs for a family with an Android child.
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"))
        KoinJavaComponent.get<Experiments>(Experiments::class.java).changeExperimentByDeeplinkIfExists(Intent(Intent.ACTION_VIEW, Uri.parse(
            "app://togglerSet?experimentId=${ExperimentGroup.FIRST_DAY_PREMIUM_V3_EXPERIMENT_GLOBAL.experimentId}&group=new_closable_open")))
        val activity = mainScreen()
        val purchases = purchaseScreens(activity)
        val fm = openBy(activity, PaywallTrigger.Subscription, "subscription")
        val year = activity.getString(R.string.paywalls_activate_year_button, "\$4.99")
        val month = activity.getString(R.string.paywalls_activate_month_button, "\$4.99")
        waitFor("the cards and the year's price", tick) {
            nodes(fm.paywall()!!).let { shown ->
                shown.any { activity.getString(R.string.paywalls_with_cards_subtitle) in it.texts() } &&
                    shown.any { year in it.texts() } && shown.none { month in it.texts() }
            }
        }
        // The prices loaded start the restore of earlier purchases; once it ends, the paywall takes taps.
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        click(fm.paywall()!!, activity.getString(R.string.paywalls_with_feedback_monthly))
        waitFor("the month's price", tick) { nodes(fm.paywall()!!).any { month in it.texts() } }
        val before = purchases()
        click(fm.paywall()!!, month)
        waitFor("the store's purchase screen", tick) { purchases() > before }
    }
}
