/*
 * Runs NTP synchronization rounds in an endless loop with a fixed pause between them. Each round
 * builds a fresh NtpSynchronizer from the same servers, clock and result processor. All rounds
 * share one exchange coordinator. The loop ends only when the calling coroutine is cancelled or a
 * round throws.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.delay

internal class PeriodicNtpSync(
    private val ntpServers: Iterable<NtpConfig>,
    private val syncInterval: Duration,
    private val referenceClock: TimeoutDurationProvider,
    private val resultProcessor: SyncResultProcessor,
    private val exchangeCoordinator: NtpExchangeCoordinator = NtpExchangeCoordinator(
        referenceClock = referenceClock,
        encoder = NtpPacketEncoder(),
        decoder = BinaryHeaderDecoder(),
    ),
) {

    // Runs one synchronization round, waits for the interval, and repeats until cancelled.
    suspend fun sync() {
        while (true) {
            // A new synchronizer is made per round, while exchangeCoordinator is reused across
            // rounds.
            val synchronizer = NtpSynchronizer(
                ntpServers = ntpServers,
                ntpExchangeCoordinator = exchangeCoordinator,
                referenceClock = referenceClock,
                synchronizationResultProcessor = resultProcessor,
            )
            synchronizer.synchronize()
            // delay suspends without blocking a thread, and cancelling the coroutine here stops
            // the loop.
            delay(syncInterval)
        }
    }

}
