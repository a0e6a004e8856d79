/*
 * Constructs LiveTransportImpl from nine scope-resolved dependencies: URLs, child data, JSON
 * parsing, analytics, low-speed disconnection, speed calculation, the user, stop-reason metrics
 * and the live session.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.sound.transport.LiveTransportImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveTransportSingleDefinition : Function2<Scope, ParametersHolder, LiveTransportImpl> {
    /**
     * LiveTransportDefinition asks the scope for this same concrete type, so both definitions
     * yield whatever instance this one produces.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveTransportImpl =
        LiveTransportImpl(
            urlsProvider = scope.get(),
            childProvider = scope.get(),
            gson = scope.get(),
            analytics = scope.get(),
            lowSpeedDisconnector = scope.get(),
            speedCalculator = scope.get(),
            userManager = scope.get(),
            stopReasonMetricMeter = scope.get(),
            liveSessionProvider = scope.get()
        )
}
