package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Exposes ticks as a Flow of Long; reset is its only command.
 */
interface TickSource {
    fun reset()
    val ticks: Flow<Long>
}
