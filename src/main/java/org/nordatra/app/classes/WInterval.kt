package org.nordatra.app.classes

import java.io.Serializable

/**
 * A time interval a watch keeps (silent or walking time), as "HH:mm" start and end; an interval whose
 * start equals its end is unused. The interval screens read and set its ends as hours and minutes.
 */
class WInterval() : Serializable {
    @JvmField
    var start: String = UNUSED

    @JvmField
    var end: String = UNUSED

    constructor(start: String, end: String) : this() {
        this.start = start
        this.end = end
    }

    val fromHour: Int get() = hourOf(start)
    val fromMinute: Int get() = minuteOf(start)
    val toHour: Int get() = hourOf(end)
    val toMinute: Int get() = minuteOf(end)

    fun setFrom(hour: Int, minute: Int) {
        start = format(hour, minute)
    }

    fun setTo(hour: Int, minute: Int) {
        end = format(hour, minute)
    }

    companion object {
        private const val UNUSED = "00:00"

        /** An unused interval. */
        @JvmStatic
        fun createInterval(): WInterval = WInterval()

        private fun hourOf(time: String): Int = time.substringBefore(':').toIntOrNull() ?: 0
        private fun minuteOf(time: String): Int = time.substringAfter(':', "").toIntOrNull() ?: 0
        private fun format(hour: Int, minute: Int) = String.format(java.util.Locale.US, "%02d:%02d", hour, minute)
    }
}
