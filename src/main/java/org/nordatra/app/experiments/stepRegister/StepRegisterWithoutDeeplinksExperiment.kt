/*
 * Binds the experiment to its own identifier and reports it as active only for users in the "new"
 * group.
 */
package org.nordatra.app.experiments.stepRegister

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class StepRegisterWithoutDeeplinksExperiment(experimentOffersProvider: ExperimentOffersProvider) : Experiment(
    experimentOffersProvider
) {
    private val experimentId = "android_experiment_GMD_33216_no_deeplinks_step_by_step_register"

    override fun getExperimentId(): String = experimentId

    fun isActive(): Boolean {
        // Any other group, including an unassigned one, counts as inactive.
        return group == "new"
    }
}
