package unnamed

import java.util.concurrent.TimeoutException

// Fails once the tick reaches the last warning tick
internal object TimeoutChecker : (Long) -> Unit {

    /**
     * This never throws when WarningTick is empty. A throw ends the whole chain with an error.
     */
    override fun invoke(tick: Long) {
        WarningTick.values().maxByOrNull { it.millis }?.let { maxTick ->
            if (tick >= maxTick.millis) {
                throw TimeoutException()
            }
        }
    }
}
