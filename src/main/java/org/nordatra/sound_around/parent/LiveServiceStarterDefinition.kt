/*
 * Creates a LiveServiceStarter around the Context that the scope supplies.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.LiveServiceStarter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveServiceStarterDefinition : Function2<Scope, ParametersHolder, LiveServiceStarter> {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveServiceStarter {
        // Context is resolved by type, so if no Context is registered, resolution fails with a
        // Koin error.
        return LiveServiceStarter(context = scope.get())
    }
}
