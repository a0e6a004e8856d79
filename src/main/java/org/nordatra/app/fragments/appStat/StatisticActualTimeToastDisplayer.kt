/*
 * Shows a toast with the statistics data time at most once per opening of the statistics screen,
 * and only when that time is more than thirty minutes old. onStatisticsScreenOpened clears the
 * once-flag, so it must run on every screen opening. showIfNeeded then parses the server string,
 * checks its age against the device clock, shows the toast and sets the flag.
 */
package org.nordatra.app.fragments.appStat

import android.content.Context
import android.widget.Toast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.nordatra.app.R
import org.nordatra.utils.CalendarUtils

class StatisticActualTimeToastDisplayer(private val context: Context) {

    /**
     * Set only after a toast is actually shown, so a recent or unparseable time leaves later calls
     * free to show one.
     */
    private var hasShownTimeToast: Boolean = false

    fun onStatisticsScreenOpened() {
        hasShownTimeToast = false
    }

    fun showIfNeeded(actualTime: String) {
        if (!hasShownTimeToast) {
            val parsedTime = parseActualDate(actualTime)
            // Example: a time 40 minutes old differs by 2,400,000 ms, which exceeds 1,800,000 ms,
            // so the toast shows. An unparseable string gives null, so nothing shows.
            if (isToastIntervalPassed(parsedTime)) {
                showToast(parsedTime)
                hasShownTimeToast = true
            }
        }
    }

    private fun isToastIntervalPassed(parsedTime: Date?): Boolean {
        // The comparison is strictly greater, and a time ahead of the device clock gives a
        // negative difference and returns false.
        return parsedTime != null && Date().time - parsedTime.time > TOAST_INTERVAL_TIME_MS
    }

    private fun showToast(serverTime: Date?) {
        val timeText = if (serverTime != null) formatActual(serverTime, context) else null
        Toast.makeText(context, timeText ?: "", Toast.LENGTH_SHORT).show()
    }

    private fun parseActualDate(dateString: String): Date? {
        // The shared formatter is cloned so that setting its time zone does not change it for
        // other users, since SimpleDateFormat is not thread-safe.
        val formatter = CalendarUtils.DATETIMEFORMAT_SERVER.clone() as SimpleDateFormat
        formatter.timeZone = CalendarUtils.TIME_ZONE_MOSCOW
        return try {
            formatter.parse(dateString)
        } catch (e: ParseException) {
            null
        }
    }

    private fun formatActual(date: Date, context: Context): String {
        val today = CalendarUtils.isToday(date)
        val yesterday = CalendarUtils.isYesterday(date)
        val fullFormat = CalendarUtils.FORMAT_dd_MMMM_yyyy_HH_mm.format(date)
        val timeFormat = CalendarUtils.FORMAT_HH_mm.format(date)

        // Today is checked before yesterday. Any other date uses the resource string as a format
        // pattern with the full date inserted.
        return when {
            today -> context.getString(R.string.statistics_actual_time_today) + " " + timeFormat
            yesterday -> context.getString(R.string.statistics_actual_time_yesterday) + " " + timeFormat
            else -> String.format(context.getString(R.string.statistics_actual_time), fullFormat)
        }
    }

    private companion object {
        @Deprecated("")
        private const val TOAST_INTERVAL_TIME_MS: Long = 1000 * 60 * 30 // 30 minutes
    }
}
