/*
 * Small stateless helpers for timer text, epoch millis, whole-day differences and zoned
 * conversions.
 */
package unnamed

import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.Temporal
import java.util.Date

object TimeUtils {

    /**
     * For example, 125 becomes [2, 5] and then "02:05"; negative parts print "00", and 6000
     * seconds prints "100:00".
     */
    fun formatMinutesSeconds(seconds: Int): String {
        val list = listOf(seconds / 60, seconds % 60)
        return list.joinToString(":") {
            when {
                it <= 0 -> "00"
                it < 10 -> "0$it"
                else -> it.toString()
            }
        }
    }

    fun currentMillis(zoneId: ZoneId): Long {
        val zdt = Instant.now().atZone(zoneId)
        // The zone leaves the instant unchanged, and toEpochSecond drops the sub-second part, so
        // the result is a whole second in millis.
        return zdt.toEpochSecond() * 1000L
    }

    /**
     * Partial days are truncated, and the result is negative if end precedes start; date-only
     * temporals such as LocalDate make Duration.between throw.
     */
    fun daysBetween(startTime: Temporal, endTime: Temporal): Int =
        Duration.between(startTime, endTime).toDays().toInt()

    fun toZonedDateTime(
        millis: Long,
        zoneId: ZoneId,
    ): ZonedDateTime = Date(millis).toInstant().atZone(zoneId)
}
