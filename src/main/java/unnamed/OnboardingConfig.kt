package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * The Pingo onboarding's progress mode, an experiment's "new" group: a progress bar and a skip button in place of the
 * sign-in button. The experiment's id is a guess beside the app's other experiments' ids.
 */
class OnboardingConfig(offersProvider: ExperimentOffersProvider) : Experiment(offersProvider) {

    override fun getExperimentId(): String = "android_experiment_pingo_onboarding_progress"

    fun isProgressEnabled(): Boolean = group == "new"
}
