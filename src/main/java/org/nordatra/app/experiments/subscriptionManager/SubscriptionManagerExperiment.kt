/*
 * Gates a subscription-manager menu item behind four checks: the time since install, the type of
 * the current child, whether the app licence is already bought, and the experiment group.
 * trackExperiment and shouldShowItemSubscriptionManagerAppMenu use the same first three checks.
 * The menu item also needs the user to be in the target group. Clicks on the item are reported as
 * a plain analytics event.
 */
package org.nordatra.app.experiments.subscriptionManager

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class SubscriptionManagerExperiment(
    experimentOffersProvider: ExperimentOffersProvider,
    private val childProvider: ChildProvider,
    private val sharedPreferences: SharedPreferences,
    private val billingInteractor: BillingInteractor,
    private val analyticsTracker: AnalyticsTracker,
) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String = "android_experiment_GMD_32860_sell_from_menu"

    private companion object {
        @Deprecated(message = "Support group without tariffs is removed")
        const val TARGET_GROUP = "new"

        @Deprecated(message = "App install time")
        const val APP_INSTALL_PREF = "app_install_time"

        @Deprecated(message = "Only donated 2+ months")
        const val DAYS_FOR_TRACK = 60
    }

    fun trackExperiment() {
        // Users who are not eligible are never tracked, so only eligible users enter the
        // experiment's statistics.
        if (!isCorrectTime() || !isCorrectChild() || isLicencedBought()) return
        maybeTrackExperiment()
    }

    fun shouldShowItemSubscriptionManagerAppMenu(): Boolean = isCorrectTime() &&
        isCorrectChild() &&
        !isLicencedBought() &&
        group == TARGET_GROUP

    fun trackMenuSubscriptionManagerItemClicked() {
        analyticsTracker.track(
            AnalyticsEvent.Empty("subscription_manage_clicked")
        )
    }

    /**
     * The check passes only when an install time was stored and at least DAYS_FOR_TRACK whole days
     * have passed since then. A missing install time reads as -1 and fails. An install 59 days and
     * 23 hours ago truncates to 59 days and also fails.
     */
    private fun isCorrectTime(): Boolean = with(sharedPreferences) {
        val appInstallTime = this.getLong(APP_INSTALL_PREF, -1)
        val now = System.currentTimeMillis()
        val daysSinceInstallation = TimeUnit.MILLISECONDS.toDays(now - appInstallTime)
        appInstallTime > 0 && daysSinceInstallation >= DAYS_FOR_TRACK
    }

    /**
     * The && short-circuits, so isWatch and its non-null assertions run only after hasCurrent()
     * has returned true.
     */
    private fun isCorrectChild(): Boolean = childProvider.hasCurrent() && !isWatch()


    private fun isWatch(): Boolean = childProvider.current!!.isWatch()
        || childProvider.current!!.isWatchWithLicense

    private fun isLicencedBought(): Boolean = billingInteractor.get().isAppBought
}
