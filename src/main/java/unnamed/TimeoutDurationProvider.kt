/*
 * Exposes the device clock's current milliseconds as a kotlin Duration.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class TimeoutDurationProvider {
    fun getTimeoutMillis(): Duration {
        return DeviceClock.instance.currentTimeMillis().milliseconds
    }
}
