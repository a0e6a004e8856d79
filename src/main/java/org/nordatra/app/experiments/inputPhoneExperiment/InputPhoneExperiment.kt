/*
 * Reads the remote group for the phone-number prompt experiment. shouldShowInputPhone is true only
 * when the assigned group equals "new", and any other group value hides the prompt.
 */
package org.nordatra.app.experiments.inputPhoneExperiment

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class InputPhoneExperiment(offersProvider: ExperimentOffersProvider) :
    Experiment(offersProvider) {

    private companion object {
        private const val EXPERIMENT_ID = "android.feature.ask_phone_number"
        const val NEW_GROUP_NAME = "new"
    }

    override fun getExperimentId(): String {
        return EXPERIMENT_ID
    }

    fun shouldShowInputPhone(): Boolean {
        return group == NEW_GROUP_NAME
    }

}
