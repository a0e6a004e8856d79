/*
 * Creates the LiveSecondsApi network adapter through the shared adapter factory, passing the base
 * URL as a function rather than a fixed string.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.sound_around.parent.data.seconds.LiveSecondsApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveSecondsApiDefinition : Function2<Scope, ParametersHolder, LiveSecondsApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveSecondsApi {
        // The factory gets a LiveSecondsApiUrl bound to this scope, so the URL is read whenever
        // the factory calls it, not once here.
        return scope
            .get<FmkApiAdapterFactory>()
            .createAdapter(LiveSecondsApi::class.java, LiveSecondsApiUrl(scope))
    }
}
