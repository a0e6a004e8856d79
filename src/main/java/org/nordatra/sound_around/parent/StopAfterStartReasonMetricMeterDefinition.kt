/*
 * Builds the StopAfterStartReasonMetricMeter on top of the live analytics resolved from the scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StopAfterStartReasonMetricMeterDefinition : Function2<Scope, ParametersHolder, StopAfterStartReasonMetricMeter> {
    override fun invoke(scope: Scope, params: ParametersHolder): StopAfterStartReasonMetricMeter {
        // liveAnalytics is resolved by parameter type, and LowSpeedDisconnectorDefinition resolves
        // a liveAnalytics the same way.
        return StopAfterStartReasonMetricMeter(liveAnalytics = scope.get())
    }
}
