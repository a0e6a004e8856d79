/*
 * Chooses between minutes sharing with and without a landing, based on the experiment group. It
 * calls maybeTrackExperiment once the first change list with an Android or iOS child arrives.
 */
package org.nordatra.app.experiments

import org.nordatra.child.api.ChildProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class ShareMinutesExperiments(
    offersProvider: ExperimentOffersProvider,
    childProvider: ChildProvider
) : Experiment(offersProvider) {

    override fun getExperimentId(): String = "android_experiment_GMD_32053_minutes_sharing_without_landing"

    init {
        childProvider.observeChanged()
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
     * These two flags are not opposites: a group that is neither the default nor new makes both of
     * them false.
     */
    val isShowLandingNeeded: Boolean
        get() = isDefaultGroup(group)

    val isShowLandingNotNeeded: Boolean
        get() = (group == "new")

    val link: String
        get() = if (isDefaultGroup(group).not()) {
            "https://r.app.example/ref/ll//new/"
        } else {
            "https://r.app.example/ref/ll//old/"
        }

}
