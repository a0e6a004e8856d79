package unnamed

import kotlin.time.Duration

/**
 * The network time engine that SntpTimeProvider reads (the SNTP client): refresh starts a
 * synchronization, lastTime is the synchronized time now (null before one succeeded), awaitTime
 * waits for it.
 */
interface TimeSource {
    fun refresh()
    fun lastTime(): Duration?
    suspend fun awaitTime(): Duration
}
