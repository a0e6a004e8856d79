/*
 * Holds one NTP reply packet together with returnTime, which serves as t3, and derives clock
 * offset and round-trip delay from them. Both calculations read the packet's originate, receive
 * and transmit timestamps. A raw value of zero marks a timestamp as absent. Present timestamps are
 * converted with toDateTime before the arithmetic, which is done in whole milliseconds. Equality
 * and hashing use both fields.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class NtpExchangeResult(
    val returnTime: Duration,
    val ntpPacket: NtpPacket,
) {

    /**
     * Returns the averaged NTP offset when all four timestamps are present, otherwise a
     * single-sided estimate, or zero when neither side is usable; e.g. t0=100, t1=150, t2=160,
     * t3=120 gives ((50)+(40))/2 = 45 ms.
     */
    fun calculateOffset(): Duration {
        val t0Raw = ntpPacket.originate().inWholeMilliseconds
        val t0 = ntpPacket.originate().toDateTime().inWholeMilliseconds
        val t1Raw = ntpPacket.receive().inWholeMilliseconds
        val t1 = ntpPacket.receive().toDateTime().inWholeMilliseconds
        val t2Raw = ntpPacket.transmit().inWholeMilliseconds
        val t2 = ntpPacket.transmit().toDateTime().inWholeMilliseconds
        val t3 = returnTime.inWholeMilliseconds

        // Without an originate timestamp only the transmit timestamp can be used
        val result = if (t0Raw != 0L) {
            when {
                t1Raw != 0L && t2Raw != 0L -> ((t1 - t0) + (t2 - t3)) / 2
                t1Raw != 0L -> t1 - t0
                t2Raw != 0L -> t2 - t3
                else -> return Duration.ZERO
            }
        } else if (t2Raw != 0L) {
            t2 - t3
        } else {
            return Duration.ZERO
        }
        return result.toDuration(DurationUnit.MILLISECONDS)
    }

    fun calculateDelay(): Duration {
        val t0 = ntpPacket.originate().toDateTime().inWholeMilliseconds
        val t1Raw = ntpPacket.receive().inWholeMilliseconds
        val t1 = ntpPacket.receive().toDateTime().inWholeMilliseconds
        val t2Raw = ntpPacket.transmit().inWholeMilliseconds
        val t2 = ntpPacket.transmit().toDateTime().inWholeMilliseconds
        val t3 = returnTime.inWholeMilliseconds

        // With a missing server timestamp the delay is just the local round trip t3 - t0, clamped
        // at zero if t3 is earlier.
        return if (t1Raw == 0L || t2Raw == 0L) {
            if (t3 >= t0) (t3 - t0).toDuration(DurationUnit.MILLISECONDS) else Duration.ZERO
        } else {
            var delay = t3 - t0
            val serverTime = t2 - t1
            // Removes the server's hold time from the round trip; e.g. t0=100, t3=120, t1=150,
            // t2=160 gives 20 - 10 = 10 ms.
            if (serverTime <= delay) {
                delay -= serverTime
            } else if (serverTime - delay == 1L && delay != 0L) {
                // A negative delay of one millisecond is treated as a rounding error
                delay = 0
            }

            delay.toDuration(DurationUnit.MILLISECONDS)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NtpExchangeResult) return false

        if (returnTime != other.returnTime) return false
        if (ntpPacket != other.ntpPacket) return false

        return true
    }

    override fun hashCode(): Int {
        var result = returnTime.hashCode()
        result = 31 * result + ntpPacket.hashCode()
        return result
    }

    override fun toString(): String {
        return "NTPExchangeResult(returnTime=$returnTime, ntpPacket=$ntpPacket)"
    }
}
