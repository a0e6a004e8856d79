/*
 * Formats a time as a localized phrase relative to a reference time. getRelativeTimeSpanString
 * picks seconds, minutes or hours from the absolute gap, each allowed only while minResolution is
 * below that unit. Gaps under a week go to getRelativeDayString, which compares calendar days, and
 * longer gaps show the full date using the caller's flags.
 */
package org.nordatra.app.events

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import android.text.format.Time
import java.util.Locale
import kotlin.math.abs
import org.nordatra.app.R

object EventDateUtils {

  /**
   * Julian days use the local offset, so 23:00 yesterday against 01:00 today gives a diff of 1 and
   * "yesterday" despite a two-hour gap.
   */
  private fun getRelativeDayString(r: Resources, day: Long, today: Long): String {
    val locale = r.configuration.locale ?: Locale.getDefault()

    val startTime = Time()
    startTime.set(day)
    val startJulianDay = Time.getJulianDay(day, startTime.gmtoff)

    val endTime = Time()
    endTime.set(today)
    val endJulianDay = Time.getJulianDay(today, endTime.gmtoff)

    val diff = abs(endJulianDay - startJulianDay)
    // A reference after the day means the day lies in the past.
    val beforeOrAfter = today > day

    if (diff == 0) {
      return r.getString(R.string.today)
    } else if (diff == 1) {
      return if (beforeOrAfter)
        r.getString(R.string.yesterday)
      else
        r.getString(R.string.tomorrow)
    } else {
      return String.format(
        r.getQuantityString(
          if (beforeOrAfter) R.plurals.num_days_ago else R.plurals.in_num_days, diff
        ), diff
      )
    }
  }

  fun getRelativeTimeSpanString(
    time: Long,
    now: Long,
    minResolution: Long,
    flags: Int,
    c: Context
  ): CharSequence {
    val r = c.resources
    val count: Long
    val timeId: Int

    // A time equal to now counts as past.
    val past = now >= time

    val duration = abs(now - time)
    // For example, 90 seconds with minResolution 0 fails this test and reaches the minutes branch,
    // giving a count of 1, truncated by integer division.
    if (duration < DateUtils.MINUTE_IN_MILLIS && minResolution < DateUtils.MINUTE_IN_MILLIS) {
      count = duration / DateUtils.SECOND_IN_MILLIS
      timeId =
        if (past) R.plurals.num_seconds_ago else R.plurals.in_num_seconds
    } else if (duration < DateUtils.HOUR_IN_MILLIS && minResolution < DateUtils.HOUR_IN_MILLIS) {
      count = duration / DateUtils.MINUTE_IN_MILLIS
      timeId =
        if (past) R.plurals.num_minutes_ago else R.plurals.in_num_minutes
    } else if (duration < DateUtils.DAY_IN_MILLIS && minResolution < DateUtils.DAY_IN_MILLIS) {
      count = duration / DateUtils.HOUR_IN_MILLIS
      timeId =
        if (past) R.plurals.num_hours_ago else R.plurals.in_num_hours
    } else if (duration < DateUtils.WEEK_IN_MILLIS && minResolution < DateUtils.WEEK_IN_MILLIS) {
      // A large minResolution skips units: with one hour, a 30-minute gap yields 0 hours, and with
      // one day, gaps under a day reach here as "today".
      return getRelativeDayString(r, time, now)
    } else {
      // A week or more -- just show the entire date.
      return DateUtils.formatDateRange(c, time, time, flags)
    }

    // The Int count picks the plural form, while the Long count fills the format.
    val format = r.getQuantityString(timeId, count.toInt())
    return String.format(format, count)
  }
}
