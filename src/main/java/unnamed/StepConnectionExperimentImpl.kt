package unnamed

import org.nordatra.app.experiments.stepRegister.StepRegisterWithoutDeeplinksExperiment
import org.nordatra.app.stepConnection.StepConnectionPrefs

/**
 * The step-by-step connection screen belongs to the experiment's "new" group: any other group, or
 * a connection already completed step by step, goes straight to the main screen.
 */
class StepConnectionExperimentImpl(
    private val experiment: StepRegisterWithoutDeeplinksExperiment,
    private val preferences: StepConnectionPrefs,
) : StepConnectionExperiment {

    /** Reads the user's group once the splash offers loaded. */
    override fun init() {
        experiment.group
    }

    override fun isSkipEnabled(): Boolean = !experiment.isActive() || preferences.isStepConnectionCompleted
}
