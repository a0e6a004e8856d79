/*
 * Turns a delay in milliseconds into a Maybe. Zero gives no timer at all, and any other value
 * gives a timer.
 */
package unnamed

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import java.util.concurrent.TimeUnit

internal object MillisToTimer : (Long) -> MaybeSource<out Long> {
    override fun invoke(timeToFirstBadLocation: Long): MaybeSource<out Long> = when (timeToFirstBadLocation) {
        // Zero completes at once without emitting, and 1500 emits a single value after 1.5
        // seconds.
        0L -> Maybe.empty()
        else -> Maybe.timer(timeToFirstBadLocation, TimeUnit.MILLISECONDS)
    }
}
