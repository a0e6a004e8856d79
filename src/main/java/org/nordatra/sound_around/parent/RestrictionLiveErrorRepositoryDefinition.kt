/*
 * Creates RestrictionLiveErrorRepository from the sound-around API and the child provider, so the
 * scope must hold bindings for both parameter types before this runs.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.RestrictionLiveErrorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RestrictionLiveErrorRepositoryDefinition :
    Function2<Scope, ParametersHolder, RestrictionLiveErrorRepository> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RestrictionLiveErrorRepository {
        return RestrictionLiveErrorRepository(
            soundAroundApi = scope.get(),
            childProvider = scope.get()
        )
    }
}
