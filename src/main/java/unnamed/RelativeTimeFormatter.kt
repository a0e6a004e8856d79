/*
 * Turns a timestamp into a localized phrase relative to now. formatRelativeTime picks seconds,
 * minutes or hours from the gap and minResolution. Gaps under a week go to formatDay, which counts
 * calendar days, and longer ones become a formatted date.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import android.text.format.Time
import org.nordatra.strings.R
import java.util.Locale
import kotlin.math.abs

object RelativeTimeFormatter {
	private fun formatDay(r: Resources, then: Long, now: Long): String {
		val locale = r.configuration.locale ?: Locale.getDefault()
		val thenTime = Time()
		thenTime.set(then)
		val thenJulianDay = Time.getJulianDay(then, thenTime.gmtoff)
		val nowTime = Time()
		nowTime.set(now)
		val todayJulianDay = Time.getJulianDay(now, nowTime.gmtoff)
		val isPast = now > then
		// Julian days compare calendar dates, so 23:00 to 01:00 the next day counts as one day.
		val dayOffset = abs(todayJulianDay - thenJulianDay)
		return if (dayOffset == 0) {
			r.getString(R.string.today)
		} else if (dayOffset == 1) {
			r.getString(if (isPast) R.string.yesterday else R.string.tomorrow)
		} else {
			val format = if (isPast) r.getQuantityString(R.plurals.num_days_ago, dayOffset) else r.getQuantityString(
				R.plurals.in_num_days,
				dayOffset
			)
			String.format(format, dayOffset)
		}
	}

	fun formatRelativeTime(
		timeMillis: Long, nowMillis: Long,
		minResolution: Long, flags: Int, context: Context
	): CharSequence {
		val resources = context.resources
		// Equal times count as past.
		val isPast = nowMillis >= timeMillis
		val diff = abs(nowMillis - timeMillis)
		val count: Long
		var resourceId: Int
		// A unit is used only when both the gap and minResolution are below it. For example, a
		// 90,000 ms gap with minResolution 0 gives a count of 1 minute.
		if (diff < 60000L && minResolution < 60000L) {
			count = diff / 1000
			resourceId = if (isPast) R.plurals.num_seconds_ago else R.plurals.in_num_seconds
		} else if (diff < 3600000L && minResolution < 3600000L) {
			count = diff / 60000
			resourceId = if (isPast) R.plurals.num_minutes_ago else R.plurals.in_num_minutes
		} else if (diff < 86400000L && minResolution < 86400000L) {
			count = diff / 3600000
			resourceId = if (isPast) R.plurals.num_hours_ago else R.plurals.in_num_hours
		} else if (diff < 604800000L && minResolution < 604800000L) {
			return formatDay(resources, timeMillis, nowMillis)
		} else {
			return DateUtils.formatDateRange(context, timeMillis, timeMillis, flags)
		}
		// The count is truncated rather than rounded, and it is narrowed to Int to choose the
		// plural form.
		return String.format(resources.getQuantityString(resourceId, count.toInt()), count)
	}
}
