/*
 * Serves LiveStarter requests with the scope's LiveRouter, so starting and routing live sessions
 * go through one object; this compiles only because LiveRouter is a LiveStarter.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveStarterDefinition : Function2<Scope, ParametersHolder, LiveStarter> {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveStarter {
        // The router singleton also serves as the starter
        return scope.get<LiveRouter>()
    }
}
