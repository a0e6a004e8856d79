/*
 * Queries every configured NTP server concurrently and records one synchronized time. For each
 * server, queryServer resolves the hostname to addresses of the allowed IP families and runs
 * several exchanges per address. It drops replies whose root delay or dispersion is too large and
 * keeps the one with the smallest delay. synchronize then sorts all kept results by offset, takes
 * the median, and writes its corrected time together with a reference clock reading.
 */
package unnamed

import java.net.InetSocketAddress
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class NtpSynchronizer(
    private val ntpServers: Iterable<NtpConfig>,
    private val ntpExchangeCoordinator: NtpExchangeCoordinator,
    private val referenceClock: TimeoutDurationProvider,
    private val synchronizationResultProcessor: SyncResultProcessor,
    private val hostNameResolver: HostNameResolver = HostNameResolver()
) {

    suspend fun synchronize() {
        // coroutineScope waits for every server query; if none yields a result, the method returns
        // without writing anything.
        val resultPackets = coroutineScope { ntpServers
            .map { config -> async { queryServer(config) } }
            .flatMap { deferred -> deferred.await() } }
            .filterNotNull()
            .sortedWith(OffsetComparator())
            .ifEmpty { return }

        // Median by offset
        val ntpExchangeResult = resultPackets[resultPackets.size / 2]
        val syncTime = (ntpExchangeResult.returnTime + ntpExchangeResult.calculateOffset())
        val referenceTime = referenceClock.getTimeoutMillis()
        synchronizationResultProcessor.write(SynchronizationResult(syncTime, referenceTime))
    }

    private suspend fun queryServer(config: NtpConfig): Collection<NtpExchangeResult?> {
        // Any exception while resolving or exchanging makes this whole server contribute an empty
        // list.
        return runCatching {
            val inetAddresses = hostNameResolver.resolve(config.hostname, config.resolveTimeoutMillis, config.families.contains(IpFamily.INET), config.families.contains(IpFamily.INET6))
            inetAddresses.map { inetAddress ->
                val sendNTPPackets = mutableListOf<NtpExchangeResult>()
                // Attempts of 0 makes the range empty, so the address yields null.
                for (i in 1..config.attempts) {
                    val precision = when (config.precision) {
                        NtpPrecision.ZERO -> 0
                        NtpPrecision.ONE -> 1
                        NtpPrecision.TWO -> 2
                        NtpPrecision.THREE -> 3
                        NtpPrecision.FOUR -> 4
                    }
                    val result = ntpExchangeCoordinator.getTime(InetSocketAddress(inetAddress, config.port), config.timeoutMillis, config.retryMillis, precision.toByte())
                    // The pause falls between attempts, not after the last one, and it also
                    // applies to replies that are discarded below.
                    if (i != config.attempts) delay(config.delayMillis)

                    //throw away packet with non-acceptable lower layer values
                    if (result == null || result.ntpPacket == null) continue
                    if (result.ntpPacket.rootDelay > config.maxRootDelay || result.ntpPacket.rootDispersion > config.maxRootDispersion) continue

                    sendNTPPackets.add(result)
                }
                // Yields null when no reply passed the filters; synchronize filters out those
                // nulls.
                sendNTPPackets.minByOrNull { it.calculateDelay() }
            }
        }.getOrElse { listOf() }
    }

    private class OffsetComparator : Comparator<NtpExchangeResult> {
        override fun compare(lhs: NtpExchangeResult, rhs: NtpExchangeResult): Int =
            (lhs.calculateOffset().compareTo(rhs.calculateOffset()))
    }

}
