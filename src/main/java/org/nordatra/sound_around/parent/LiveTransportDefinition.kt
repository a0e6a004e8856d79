/*
 * Exposes the LiveTransport interface by handing out the scope's LiveTransportImpl binding instead
 * of constructing a new object.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.sound.transport.LiveTransportImpl
import org.nordatra.sound_around.parent.domain.LiveTransport
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveTransportDefinition : Function2<Scope, ParametersHolder, LiveTransport> {
    /**
     * Requires a LiveTransportImpl binding in the scope; without one, Koin throws at resolution.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveTransport = scope.get<LiveTransportImpl>()
}
