package org.nordatra.app.newarch.utils.timeutils

import ru.hnau.androidutils.context_getters.StringGetter

/**
 * A span of time in whole seconds (never negative), told to the user by a [TimeDataFormatter].
 */
class CompoundTimeData private constructor(val totalSeconds: Long) {

    val hours: Long get() = totalSeconds / SECONDS_IN_HOUR

    val minutes: Long get() = totalSeconds % SECONDS_IN_HOUR / SECONDS_IN_MINUTE

    val seconds: Long get() = totalSeconds % SECONDS_IN_MINUTE

    fun formatBy(formatter: TimeDataFormatter): StringGetter = formatter.format(this)

    companion object {
        const val SECONDS_IN_MINUTE = 60L
        const val SECONDS_IN_HOUR = 3_600L
        const val SECONDS_IN_DAY = 86_400L

        @JvmStatic
        fun create(seconds: Long) = CompoundTimeData(seconds.coerceAtLeast(0L))
    }
}
