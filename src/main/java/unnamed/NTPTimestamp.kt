package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@JvmInline
value class NTPTimestamp(val ntpTime: Duration) {

    fun toUnixTimestamp(): UnixTimestamp {
        // The nanosecond count holds the packed 64-bit NTP value, not a real span of time.
        val raw = ntpTime.inWholeNanoseconds
        // upper 32 bits: seconds, lower 32 bits: fraction of a second
        val seconds = raw ushr 32 and 0xffffffffL
        // a cleared high bit means the second NTP era (from 2036), otherwise the era starting 1900
        val baseMillis = if ((0x80000000L and seconds) == 0L) 2085978496000L else -2208988800000L
        // A fraction of 0x80000000 adds 500 ms.
        return UnixTimestamp(
            (baseMillis + seconds * 1000 + ((raw and 0xffffffffL) * 1000.0 / 4294967296L).toLong())
                .toDuration(DurationUnit.MILLISECONDS)
        )
    }
}
