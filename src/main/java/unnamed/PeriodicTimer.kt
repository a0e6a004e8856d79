/*
 * A contract for a timer that is started with a period and exposes a flow of state events.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface PeriodicTimer {
    val state: Flow<PageEvent>
    fun start(period: Int = 90000)
    fun cancel()
}
