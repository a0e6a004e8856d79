package org.nordatra.sound_around.parent.data.sound.transport

import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter

/**
 * Ends a session whose sound stopped coming: when the data speed stays below [MIN_SPEED] bytes per
 * second for [LOW_SPEED_SECONDS] seconds in a row while playing, it emits once.
 */
class LowSpeedDisconnector(
    private val liveAnalytics: LiveAnalytics,
    private val stopAfterStartReasonMetricMeter: StopAfterStartReasonMetricMeter
) {

    fun observeDisconnect(speed: (Int) -> Int): Observable<Unit> =
        Observable.interval(1, TimeUnit.SECONDS)
            .scan(0) { lowSeconds, _ -> if (speed(1) < MIN_SPEED) lowSeconds + 1 else 0 }
            .filter { it >= LOW_SPEED_SECONDS }
            .take(1)
            .map {
                liveAnalytics.trackIoErrorDuringPlaying()
                stopAfterStartReasonMetricMeter.stop(StopAfterStartReasonMetricMeter.REASON_LOW_SPEED)
            }

    private companion object {
        const val MIN_SPEED = 100
        const val LOW_SPEED_SECONDS = 10
    }
}
