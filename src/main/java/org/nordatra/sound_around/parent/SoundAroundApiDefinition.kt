/*
 * Creates the SoundAroundApi network adapter from the shared adapter factory, passing a URL
 * function that the factory can call whenever it needs the base address.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.sound_around.parent.data.sound.SoundAroundApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SoundAroundApiDefinition : Function2<Scope, ParametersHolder, SoundAroundApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SoundAroundApi {
        // Each invocation builds a fresh SoundAroundApiUrl bound to the current scope.
        return scope
            .get<FmkApiAdapterFactory>()
            .createAdapter(SoundAroundApi::class.java, SoundAroundApiUrl(scope))
    }
}
