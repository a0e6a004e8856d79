package unnamed

import java.util.Calendar
import java.util.Date

/**
 * Calendar-day checks in the device's time zone.
 */
object DateUtils {

    fun isToday(date: Date): Boolean = isDaysAgo(date, 0)

    fun isYesterday(date: Date): Boolean = isDaysAgo(date, 1)

    private fun isDaysAgo(date: Date, days: Int): Boolean {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }
        val other = Calendar.getInstance().apply { time = date }
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
    }
}
