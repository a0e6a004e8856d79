/*
 * Tells whether the user is in the new group of the menu experiment. Any other group, including
 * the default one, gives false.
 */
package org.nordatra.app.experiments

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class MenuUiExperiment(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider) {

    private companion object {
        const val NEW = "new"
    }

    override fun getExperimentId(): String = "android_experiment_GMD_32224_new_menu"

    val isActive: Boolean
        get() = group == NEW
}
