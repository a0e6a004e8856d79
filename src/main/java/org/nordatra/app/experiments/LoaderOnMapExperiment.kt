/*
 * Decides whether the map loader with the new animation is shown, and sends the loader's analytics
 * events. The decision depends on the experiment group, the purchase state and the selected child.
 * At construction it waits on the main thread for the first children list that has an Android or
 * iOS child, then calls maybeTrackExperiment once and ignores errors. shouldShowLoader stays true
 * only until setLoaderShown is called; after that this instance's in-memory flag keeps it false.
 */
package org.nordatra.app.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicBoolean
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils

class LoaderOnMapExperiment(
    offersProvider: ExperimentOffersProvider,
    childrenInteractor: ChildrenInteractor,
    private val billingInteractor: BillingInteractor,
    private val childrenUtils: ChildrenUtils,
    private val tracker: AnalyticsTracker
) : Experiment(offersProvider) {

    override fun getExperimentId(): String = "android_experiment_GMD_33690_sell_on_loader"

    init {
        childrenInteractor.observe()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { children ->
                children.any { it.isAndroid() || it.isIOS() }
            }
            .firstOrError()
            .subscribe(
                { maybeTrackExperiment() },
                {}
            )
    }

    /**
     * Atomic, so it can be set and read from different threads without a lock.
     */
    private val isLoaderShown = AtomicBoolean(false)

    /**
     * True only when the app is not bought, the user is in the new group and the selected child is
     * not a watch.
     */
    fun shouldIncreaseMinLoaderTime(): Boolean {
        return billingInteractor.get().isAppBought.not() && shouldShowNewAnimation()
    }

    fun shouldShowNewAnimation(): Boolean {
        return !isWatch() && group == "new"
    }

    fun shouldShowLoader(): Boolean {
        return shouldIncreaseMinLoaderTime() && !isLoaderShown.get()
    }

    fun setLoaderShown() = isLoaderShown.set(true)

    private fun isWatch(): Boolean {
        // A child counts as a watch if either isWatch or isWatchWithLicense is true.
        return childrenUtils.getSelectedChild().isWatch() || childrenUtils.getSelectedChild().isWatchWithLicense
    }

    fun trackLoaderShown() = tracker.trackEmpty("geo_loader", true, true)

    fun trackLoaderClosed(time: Long) {
        tracker.trackMap(
            "geo_loader_close",
            mapOf("time" to time),
            true,
            true
        )
    }

    fun trackSwitcherClicked() {
        tracker.trackEmpty("geo_loader_toggle_switch", true, true)
    }
}
