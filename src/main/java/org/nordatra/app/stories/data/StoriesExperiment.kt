package org.nordatra.app.stories.data

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/** The stories over the parent's map, on for the experiment's "new" group. */
class StoriesExperiment(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider) {

    // The id and its "new" group are a guess.
    override fun getExperimentId(): String = "android.experiment.stories"

    fun isStoriesActive(): Boolean = group == NEW

    private companion object {
        const val NEW = "new"
    }
}
