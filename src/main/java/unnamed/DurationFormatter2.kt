/*
 * Supplies two shared string formatters that turn hours, minutes and seconds into display text.
 * The left-time formatter counts down from 24 hours, or from 48 when the injected ActiveCheck
 * reports active. The clock formatter renders zero-padded HH:MM:SS.
 */
package unnamed

import org.nordatra.app.App
import org.nordatra.strings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

interface DurationFormatter2<T> {

    fun format(hours: Long, minutes: Long, seconds: Long): T

    companion object : KoinComponent {

        /**
         * The service is resolved lazily through Koin, so isActive is queried on each call to
         * format, not once at setup.
         */
        private val service by inject<ActiveCheck>()

        private val leftTimeFormatter: DurationFormatter2<String> = object : DurationFormatter2<String> {
            override fun format(hours: Long, minutes: Long, seconds: Long): String {
                // Example, inactive: hours = 5 gives 24 − 5 = 19 and the text "19 " plus the hour
                // unit.
                val twentyFour = if (service.isActive()) 48 else 24
                val twentyThree = if (service.isActive()) 47 else 23
                return if (hours < twentyThree) {
                    val intervalHours = twentyFour - hours
                    intervalHours.toString() + " " + App.CONTEXT.getString(R.string.app_stat_time_unit_hour)
                } else {
                    // Example: hours 23 and minutes 1400 give 1400 − 1380 = 20, so 40 minutes are
                    // shown; at 59 or more the less-than-a-minute text is used.
                    val intervalMinutes = minutes - hours * 60
                    return if (intervalMinutes < 59) {
                        (60 - intervalMinutes).toString() + " " + App.CONTEXT.getString(R.string.app_stat_time_unit_min)
                    } else {
                        App.CONTEXT.getString(R.string.time_left_less_than_minute)
                    }
                }
            }
        }

        private val clockFormatter: DurationFormatter2<String> = object : DurationFormatter2<String> {
            // Pads a clock component to two digits
            private val pad: (Long) -> String = { value ->
                when (value) {
                    // Values of 10 or more, and any negative value, are printed unchanged through
                    // the else branch.
                    0L -> "00"
                    in 1..9 -> "0$value"
                    else -> "$value"
                }
            }

            override fun format(hours: Long, minutes: Long, seconds: Long): String {
                return "${pad(hours)}:${pad(minutes)}:${pad(seconds)}"
            }
        }

        /**
         * JvmStatic lets Java callers call this on DurationFormatter2 directly, without going
         * through Companion.
         */
        @JvmStatic
        fun getLeftTimeFormatter(): DurationFormatter2<String> {
            return leftTimeFormatter
        }

        fun getClockFormatter(): DurationFormatter2<String> {
            return clockFormatter
        }
    }
}
