/*
 * Answers LiveInteractor requests with the LiveInteractorImpl instance the scope resolves, so both
 * types share whatever lifetime that implementation's own definition gives it.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.domain.LiveInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveInteractorDefinition : Function2<Scope, ParametersHolder, LiveInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveInteractor {
        // Exposes the registered implementation under its interface
        return scope.get<LiveInteractorImpl>()
    }
}
