/*
 * Builds the DecoderAndPlayer implementation for Koin, taking its live analytics and stop-reason
 * meter from the scope each time the definition runs.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.sound.DecoderAndPlayerImpl
import org.nordatra.sound_around.parent.domain.DecoderAndPlayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DecoderAndPlayerDefinition : Function2<Scope, ParametersHolder, DecoderAndPlayer> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DecoderAndPlayer {
        // Each scope.get() takes its type from the constructor parameter, and Koin throws here if
        // either type has no binding.
        return DecoderAndPlayerImpl(
            liveAnalytics = scope.get(),
            stopReasonMetricMeter = scope.get()
        )
    }
}
