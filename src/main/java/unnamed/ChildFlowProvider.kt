package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * The phone's connection flow: the experiment's "new" group connects the child inside the screen's
 * container (ContainerPresenter); any other group, or no group, opens the step-by-step connection.
 */
class ChildFlowProvider(experimentOffersProvider: ExperimentOffersProvider) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String = "android_experiment_connection_container_flow"

    fun isContainerFlow(): Boolean = group == "new"
}
