package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * One NTP server to query ([NtpSynchronizer]): its name and port, the address families and wait for
 * its lookup, the queries per address with the pause between them, each query's wait (the request
 * sent again every [retryMillis]), the protocol version ([precision]) and the largest root delay and
 * dispersion an answer may carry.
 */
data class NtpConfig(
    val serverName: String,
    val port: Int = 123,
    val resolveTimeoutMillis: Long = 5_000L,
    val families: Set<IpFamily> = setOf(IpFamily.INET, IpFamily.INET6),
    val attempts: Int = 3,
    val delayMillis: Long = 2_000L,
    val timeoutMillis: Long = 5_000L,
    val retryMillis: Long = 1_000L,
    val precision: NtpPrecision = NtpPrecision.FOUR,
    val maxRootDelay: Duration = 100.milliseconds,
    val maxRootDispersion: Duration = 100.milliseconds,
) {
    val hostname: String
        get() = serverName
}
