package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.SharingStarted

/**
 * Creates sharing started strategy with customized timeouts.
 */
fun SharingStarted.Companion.sharingWithTimeouts(stopTimeout: Long, replayExpiration: Long): SharingStarted {
    // Both arguments are taken as milliseconds.
    return StartedWithTimeouts(stopTimeout.milliseconds, replayExpiration.milliseconds)
}
