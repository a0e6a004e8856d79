package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/** Whether tile load times are measured and reported: on for any group but the default one. */
class MapTileTimeResponseExperiment(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String = "android.experiment.map_tile_time_response"

    fun isEnabled(): Boolean = !isDefaultGroup(group)
}
