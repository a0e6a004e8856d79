package unnamed

import java.util.concurrent.TimeUnit

/**
 * Zero takes its own branch instead of a zero-length timer.
 */
internal object MillisToTimer : (Long) -> oc7<out Long> {
    override fun invoke(timeToFirstBadLocation: Long): oc7<out Long> = when (timeToFirstBadLocation) {
        0L -> sb7.l()
        else -> sb7.A(timeToFirstBadLocation, TimeUnit.MILLISECONDS)
    }
}
