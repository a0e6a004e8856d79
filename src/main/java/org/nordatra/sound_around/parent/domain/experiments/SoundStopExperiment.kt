package org.nordatra.sound_around.parent.domain.experiments

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * Whether children may stop the sound around themselves: the "new" group. The backend is told once, for all
 * children, by StopSoundAroundByChildDeterminer (the setting hasParentStopSoundExperiment).
 */
class SoundStopExperiment(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider) {

    override fun getExperimentId(): String = "android_experiment_parent_stop_sound"

    fun isStopNeeded(): Boolean = group == NEW

    private companion object {
        const val NEW = "new"
    }
}
