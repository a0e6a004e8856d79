/*
 * Tells whether the user is in the new group of the routes screen experiment. Any other group,
 * including the default one, gives false.
 */
package org.nordatra.app.experiments

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class NewRoutesScreenExperiment(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider) {

    companion object {
        private const val NEW = "new"
    }

    override fun getExperimentId(): String = "android.experiment.new_routes_screen"

    val isShowNewRouteScreen: Boolean
        get() = group == NEW
}
