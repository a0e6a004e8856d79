/*
 * Gives epoch time corrected by NTP synchronization. The constructor wires one shared MutableState
 * into both the result processor and the coordinator, which runs on Dispatchers.IO in SyncScope
 * with the given delay. Callers start syncing through operationFlow, then read time with
 * currentEpochOffset or the suspending blockingEpochTime.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okio.Path

class SntpClient(
    ntpServers: Array<NtpConfig>,
    path: Path?,
    delay: Duration,
    private val referenceClock: TimeoutDurationProvider = TimeoutDurationProvider(),
    private val mutableState: MutableState = MutableState(),
    private val synchronizationResultProcessor: SyncResultProcessor = SyncResultProcessor(mutableState, path),
    private val operationCoordinator: NetworkTimeSync = NetworkTimeSync(
        mutableState = mutableState,
        synchronizationResultProcessor = synchronizationResultProcessor,
        coroutineScope = SyncScope,
        globalDispatcher = Dispatchers.IO,
        delayMillis = delay.inWholeMilliseconds,
        ntpServers = ntpServers.toList(),
        referenceClock = referenceClock,
    ),
) {
    /**
     * Each read calls sync() again and returns the Job it yields.
     */
    val operationFlow: Job
        get() = operationCoordinator.sync()

    suspend fun blockingEpochTime(): Duration {
        return currentEpochOffset() ?: run {
            // wait until a running synchronization releases the lock
            with(synchronizationResultProcessor.mutex()) {
                lock()
                unlock()
            }
            // Assumes the sync that held the lock stored a result; if it did not, !! throws.
            currentEpochOffset()!!
        }
    }

    /**
     * Returns null before any result; otherwise it shifts the synced time by the current reference
     * reading, e.g. 1000 - 400 + 700 gives 1300.
     */
    fun currentEpochOffset(): Duration? = synchronizationResultProcessor.latestResult()?.run {
        synchronizedEpochTime - synchronizedAtReferenceEpochTime + referenceClock.getTimeoutMillis()
    }
}
