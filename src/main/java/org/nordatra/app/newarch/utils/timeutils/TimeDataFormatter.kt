package org.nordatra.app.newarch.utils.timeutils

import java.util.Locale
import ru.hnau.androidutils.context_getters.StringGetter

/**
 * How a span of time is told to the user.
 */
class TimeDataFormatter(private val formatter: (CompoundTimeData) -> StringGetter) {

    fun format(data: CompoundTimeData): StringGetter = formatter(data)

    companion object {
        /**
         * The time left of a one-day offer, given the time that passed since it began (the child's
         * creation, the watch's test day), as hours, minutes and seconds: 3600 s passed gives
         * "23:00:00"; a day or more passed gives "00:00:00".
         */
        @JvmStatic
        val TIME_LEFT = TimeDataFormatter { passed ->
            val left = CompoundTimeData.create(CompoundTimeData.SECONDS_IN_DAY - passed.totalSeconds)
            StringGetter(String.format(Locale.US, "%02d:%02d:%02d", left.hours, left.minutes, left.seconds))
        }
    }
}
