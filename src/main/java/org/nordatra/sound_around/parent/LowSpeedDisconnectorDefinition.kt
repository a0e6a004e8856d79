/*
 * Builds the LowSpeedDisconnector from live analytics and the stop-after-start reason metric
 * meter, both resolved from the scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.sound.transport.LowSpeedDisconnector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LowSpeedDisconnectorDefinition : Function2<Scope, ParametersHolder, LowSpeedDisconnector> {
    override fun invoke(scope: Scope, params: ParametersHolder): LowSpeedDisconnector {
        // StopAfterStartReasonMetricMeterDefinition builds the meter from liveAnalytics too, so
        // this disconnector cannot be resolved unless that analytics type is registered.
        return LowSpeedDisconnector(
            liveAnalytics = scope.get(),
            stopAfterStartReasonMetricMeter = scope.get()
        )
    }
}
