/*
 * Constructs StopSoundAroundByChildDeterminer from shared preferences, the live interactor and the
 * sound experiment, all resolved from the scope when the definition runs.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.domain.StopSoundAroundByChildDeterminer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StopSoundAroundByChildDeterminerDefinition : Function2<Scope, ParametersHolder, StopSoundAroundByChildDeterminer> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): StopSoundAroundByChildDeterminer {
        // Each call builds a new determiner; reuse depends on how this definition is registered.
        return StopSoundAroundByChildDeterminer(
            sharedPreferences = scope.get(),
            liveInteractor = scope.get(),
            soundExperiment = scope.get()
        )
    }
}
