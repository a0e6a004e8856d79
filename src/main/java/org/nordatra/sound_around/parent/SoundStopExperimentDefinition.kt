/*
 * Builds a SoundStopExperiment whose only input is the experiment offers provider from the scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.domain.experiments.SoundStopExperiment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SoundStopExperimentDefinition : Function2<Scope, ParametersHolder, SoundStopExperiment> {
    override fun invoke(scope: Scope, params: ParametersHolder): SoundStopExperiment {
        // SecondPackDiscountExperimentDefinition resolves an experimentOffersProvider the same
        // way.
        return SoundStopExperiment(experimentOffersProvider = scope.get())
    }
}
