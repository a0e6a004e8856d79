package unnamed

import kotlin.time.Duration

/**
 * An NTP header in the order [BinaryHeaderDecoder] reads it; its timestamps are packed NTP values
 * (see [NTPTimestamp]). A request sets only [version], [mode] and [transmitTimestamp].
 */
data class NtpPacket(
    val leapIndicator: Int = 0,
    val version: Int = 4,
    val mode: Int = 3,
    val stratum: Int = 0,
    val pollInterval: Duration = Duration.ZERO,
    val precision: Duration = Duration.ZERO,
    val rootDelay: Duration = Duration.ZERO,
    val rootDispersion: Duration = Duration.ZERO,
    val referenceId: String = "",
    val referenceTimestamp: Duration = Duration.ZERO,
    val originTimestamp: Duration = Duration.ZERO,
    val receiveTimestamp: Duration = Duration.ZERO,
    val transmitTimestamp: Duration = Duration.ZERO,
) {
    fun originate(): Duration = originTimestamp

    fun receive(): Duration = receiveTimestamp

    fun transmit(): Duration = transmitTimestamp
}

/** A packed NTP timestamp as the time since the epoch. */
fun Duration.toDateTime(): Duration = NTPTimestamp(this).toUnixTimestamp().unixTime
