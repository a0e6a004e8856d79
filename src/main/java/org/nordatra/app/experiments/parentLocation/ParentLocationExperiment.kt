package org.nordatra.app.experiments.parentLocation

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * The experiment that shows the parent's own place on the map beside the child's: active for the
 * users the offers put in its "new" group.
 */
class ParentLocationExperiment(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider) {

    private companion object {
        const val NEW = "new"
    }

    // The id is a guess.
    override fun getExperimentId(): String = "android_parent_location_on_map"

    val isActive: Boolean
        get() = group == NEW
}
