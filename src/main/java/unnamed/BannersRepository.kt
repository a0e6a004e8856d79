package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * The banners on device selection: available to users in the experiment (any group but the
 * default one), and shown (enabled) to its "new" group.
 */
class BannersRepository(experimentOffersProvider: ExperimentOffersProvider) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String = "android_experiment_select_device_banners"

    fun isAvailable(): Boolean = group != null && !isDefaultGroup(group)

    fun isEnabled(): Boolean = group == "new"
}
