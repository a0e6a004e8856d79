/*
 * Starts periodic NTP synchronization as one coroutine launched on the given scope and dispatcher,
 * and keeps its Job in the shared mutable state so repeated starts can see it. The task is also a
 * function value, so invoking it starts the sync.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class NtpSyncTask(
    private val mutableState: MutableState,
    private val synchronizationResultProcessor: SyncResultProcessor,
    private val coroutineScope: CoroutineScope,
    private val syncDispatcher: CoroutineDispatcher,
    private val syncDelay: Long,
    private val ntpServers: Iterable<NtpConfig>,
    private val referenceClock: TimeoutDurationProvider
) : () -> Unit {
    fun startSync() {
        // Do not start a new one if a previous job exists and was not cancelled
        if (mutableState.getSyncJob()?.isCancelled == false) return

        mutableState.setSyncJob(coroutineScope.launch(context = syncDispatcher) {
            // syncDelay is read as milliseconds, and each sync result goes to the supplied
            // processor.
            PeriodicNtpSync(ntpServers, syncDelay.milliseconds, referenceClock, synchronizationResultProcessor).sync()
        })
    }

    /**
     * Lets the task be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() {
        startSync()
    }
}
