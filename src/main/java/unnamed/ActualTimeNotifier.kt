/*
 * Shows a toast once when a reported actual time lies more than thirty minutes in the past.
 * onActualTime parses the text with a copy of a shared DateTimeUtils format set to moscowZone,
 * checks it against the device clock, shows the toast and then sets notified. While notified is
 * set, later calls do nothing until reset clears it.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.nordatra.strings.R

class ActualTimeNotifier(private val context: Context) {

    private var notified = false

    fun reset() {
        notified = false
    }

    fun onActualTime(actualTime: String) {
        if (!notified) {
            val date = parseDate(actualTime)
            if (isOverdue(date)) {
                showToast(date)
                notified = true
            }
        }
    }

    private fun parseDate(dateString: String): Date? {
        // Cloning keeps the time-zone change off the shared format object, which other callers
        // also use.
        val formatCopy = DateTimeUtils.hourMinuteSecondFormat.clone() as SimpleDateFormat
        formatCopy.timeZone = DateTimeUtils.moscowZone
        // parse(String) throws ParseException on unparseable text; that counts as no date.
        return try {
            formatCopy.parse(dateString)
        } catch (e: ParseException) {
            null
        }
    }

    private fun isOverdue(date: Date?): Boolean {
        // An unparseable string yields null, which never counts as overdue, so notified stays
        // false and a later call can still fire.
        val time = date?.time ?: return false
        // LIMIT is in milliseconds, 1000 * 60 * 30 = 1,800,000, so a time 31 minutes back gives
        // 1,860,000 > 1,800,000 and counts as overdue.
        return Date().time - time > LIMIT
    }

    private fun showToast(date: Date?) {
        val formattedDate = if (date != null) formatActualTime(date, context) else null
        Toast.makeText(context, formattedDate ?: "", Toast.LENGTH_SHORT).show()
    }

    private fun formatActualTime(date: Date, context: Context): String {
        val isSameDay = DateTimeUtils.isSameDayAsServerNow(date)
        val isYesterday = DateTimeUtils.isTomorrowDayOfYear(date)
        val dateStr = DateTimeUtils.dateTimeFormat.format(date)
        val timeStr = DateTimeUtils.hourMinuteFormat.format(date)
        // The same-day check wins over the second check; if neither holds, the dateTimeFormat text
        // is put into the statistics_actual_time resource.
        return if (isSameDay) {
            "${context.getString(R.string.statistics_actual_time_today)} $timeStr"
        } else if (isYesterday) {
            "${context.getString(R.string.statistics_actual_time_yesterday)} $timeStr"
        } else {
            String.format(context.getString(R.string.statistics_actual_time), dateStr)
        }
    }

    private companion object {
        const val LIMIT = 1000 * 60 * 30
    }
}
