/*
 * Starts tracking of a plan-details experiment once a phone child appears, and decides whether
 * detailed plan descriptions are shown. The subscription made on construction waits for the first
 * child list with an Android or iOS device before calling maybeTrackExperiment on the main thread.
 */
package org.nordatra.paywalls.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class DetailedDescriptionV3Experiment(
    experimentOffersProvider: ExperimentOffersProvider,
    private val childProvider: ChildProvider
) : Experiment(experimentOffersProvider) {

    init {
        childProvider.observeChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { list -> list.any { it.isAndroid() || it.isIOS() } }
            .firstOrError()
            .subscribe({
                maybeTrackExperiment()
            }, { })
    }

    override fun getExperimentId(): String {
        return "growth_experiment_android_global_plan_details_v3_test"
    }

    fun isShowDetailsNeeded(): Boolean {
        // A null current child counts as not a watch, because only an explicit true from isWatch()
        // blocks the details.
        return !isDefaultGroup(group) && childProvider.current?.isWatch() != true
    }
}
