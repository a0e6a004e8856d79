package org.nordatra.app.newarch.model.todo

import androidx.annotation.StringRes
import java.util.Calendar
import java.util.Date
import org.nordatra.strings.R

/**
 * Days of a weekly repeat, Monday first. innerValue is the server's day number (1 = Monday).
 */
enum class DayOfWeek(val innerValue: Int, @StringRes val shortName: Int, private val calendarDay: Int) {
    MONDAY(1, R.string.day_of_week_short_monday, Calendar.MONDAY),
    TUESDAY(2, R.string.day_of_week_short_tuesday, Calendar.TUESDAY),
    WEDNESDAY(3, R.string.day_of_week_short_wednesday, Calendar.WEDNESDAY),
    THURSDAY(4, R.string.day_of_week_short_thursday, Calendar.THURSDAY),
    FRIDAY(5, R.string.day_of_week_short_friday, Calendar.FRIDAY),
    SATURDAY(6, R.string.day_of_week_short_saturday, Calendar.SATURDAY),
    SUNDAY(7, R.string.day_of_week_short_sunday, Calendar.SUNDAY);

    companion object {
        fun dayOfWeek(date: Date): DayOfWeek {
            val day = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK)
            return values().first { it.calendarDay == day }
        }

        /** Unknown numbers are dropped. */
        fun from(value: Int): DayOfWeek? = values().firstOrNull { it.innerValue == value }
    }
}
