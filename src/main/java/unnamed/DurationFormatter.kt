/*
 * Formats an hours-and-minutes duration from string resources, choosing the minutes-only template
 * when hours is zero.
 */
package unnamed

import android.content.Context
import org.nordatra.strings.R

fun Context.formatDuration(hours: Int, minutes: Int): String {
    return if (hours == 0) {
        resources.getString(R.string.statistics_time_short_template, minutes)
    } else {
        resources.getString(R.string.statistics_time_full_template, hours, minutes)
    }
}
