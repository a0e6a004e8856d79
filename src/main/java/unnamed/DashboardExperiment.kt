package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/** Whether the pin menu's geo info shows the child dashboard's label ("new" group). */
class DashboardExperiment(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider) {

    // The id is a guess.
    override fun getExperimentId(): String = "android.experiment.pin_menu_dashboard"

    fun isDashboardLabelVisible(): Boolean = group == "new"
}
