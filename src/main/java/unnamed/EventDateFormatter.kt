package unnamed

import android.text.format.DateUtils
import java.util.Date
import org.nordatra.app.App
import org.nordatra.app.events.EventDateUtils

/** The events list's day titles: today, yesterday, some days ago, or the date a week on. */
object EventDateFormatter {
    fun formatDay(date: Date, now: Date): String =
        EventDateUtils.getRelativeTimeSpanString(date.time, now.time, DateUtils.DAY_IN_MILLIS, 0, App.INSTANCE).toString()
}
