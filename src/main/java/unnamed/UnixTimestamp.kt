package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@JvmInline
value class UnixTimestamp(val unixTime: Duration) {

    /** The reverse of [NTPTimestamp.toUnixTimestamp]: seconds since 1900 (from 2036, since then) and their fraction. */
    fun toNTPTimestamp(): NTPTimestamp {
        val millis = unixTime.inWholeMilliseconds
        val eraMillis = if (millis < 2085978496000L) millis + 2208988800000L else millis - 2085978496000L
        val fraction = (eraMillis % 1000) * 4294967296L / 1000
        return NTPTimestamp(((eraMillis / 1000) shl 32 or fraction).toDuration(DurationUnit.NANOSECONDS))
    }
}
