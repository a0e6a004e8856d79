package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * The personalisation quiz on device selection: the "new" group gets it; any other group, or no
 * group, keeps the plain device selection.
 */
class PersonalisationExperiment(experimentOffersProvider: ExperimentOffersProvider) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String = "android_experiment_select_device_personalisation"

    fun isNew(): Boolean = group == "new"

    fun isEnabled(): Boolean = isNew()
}
