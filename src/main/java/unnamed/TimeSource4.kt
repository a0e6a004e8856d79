/*
 * Time source contract: nullable now, refresh, and a suspending measurement.
 */
package unnamed

import kotlin.time.Duration

interface TimeSource4 {
    fun now(): Duration?

    fun refresh()

    suspend fun measure(): Duration
}
