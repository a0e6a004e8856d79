/*
 * Holds a duration split into hours, minutes and seconds and renders it through a
 * DurationFormatter. toString uses the default formatter.
 */
package unnamed

class TimeSpan private constructor(private val hours: Long, private val minutes: Long, private val seconds: Long) {

    fun <T> format(formatter: DurationFormatter<T>): T {
        return formatter.format(hours, minutes, seconds)
    }

    override fun toString(): String {
        return format(DurationFormatter.default())
    }

    companion object TimeSpanFactory {
        @JvmStatic
        fun fromSeconds(seconds: Long): TimeSpan {
            // Integer division splits the total. For example, 3725 gives 1 h, then 125 / 60 gives
            // 2 min, leaving 5 s. A negative input truncates toward zero, so -61 gives 0 h, -1 min
            // and -1 s.
            val hours = seconds / 3600
            val minutes = (seconds - hours * 3600) / 60
            val secondsLeft = seconds - hours * 3600 - minutes * 60
            return TimeSpan(hours, minutes, secondsLeft)
        }
    }
}
