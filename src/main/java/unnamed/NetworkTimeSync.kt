/*
 * Launches NTP synchronization tasks as coroutines in the injected scope. sync() packs every
 * setting into a new NtpSyncTask and passes it to dispatch. dispatch runs it on toggleDispatcher
 * and gives the task syncDispatcher for its own work.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NetworkTimeSync(
    private val mutableState: MutableState,
    private val synchronizationResultProcessor: SyncResultProcessor,
    private val coroutineScope: CoroutineScope,
    globalDispatcher: CoroutineDispatcher,
    private val delayMillis: Long,
    private val ntpServers: Iterable<NtpConfig>,
    private val referenceClock: TimeoutDurationProvider,
    // Dispatched operations run one at a time on a single-parallelism view of the global dispatcher
    private val toggleDispatcher: CoroutineDispatcher = globalDispatcher.limitedParallelism(1),
    private val syncDispatcher: CoroutineDispatcher = globalDispatcher,
) {

    /**
     * Every call creates a fresh task and returns its Job, so callers can cancel or join each sync
     * separately.
     */
    fun sync(): Job {
        return dispatch(NtpSyncTask(
            mutableState,
            synchronizationResultProcessor,
            coroutineScope,
            syncDispatcher,
            delayMillis,
            ntpServers,
            referenceClock
        ))
    }

    /**
     * launch returns at once without waiting. Anything thrown by function is handled like any
     * failure of a child coroutine of coroutineScope.
     */
    private fun dispatch(function: () -> Unit): Job =
        coroutineScope.launch(toggleDispatcher) {
            function()
        }
}
