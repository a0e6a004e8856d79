/*
 * Wires LiveSecondsRepositoryImpl for Koin from three scope dependencies: the seconds charger,
 * live analytics and a context.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.seconds.LiveSecondsRepositoryImpl
import org.nordatra.sound_around.parent.domain.LiveSecondsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveSecondsRepositoryDefinition : Function2<Scope, ParametersHolder, LiveSecondsRepository> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveSecondsRepository {
        // The context is resolved with plain scope.get() by its parameter type, not through
        // androidContext() as SoundEnabledInteractorDefinition does.
        return LiveSecondsRepositoryImpl(
            liveSecondsCharger = scope.get(),
            liveAnalytics = scope.get(),
            context = scope.get(),
        )
    }
}
