/*
 * Turns child status timestamps into localized text. format takes an age in seconds, picks one
 * unit by threshold (minutes, hours, days, 30-day months, 365-day years) and can wrap the result
 * in an out-of-date template. formatChildState combines a since-time label for a location state's
 * date with a rough elapsed duration from formatDuration, all built from resource strings through
 * ResourcesProvider.
 */
package unnamed

import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.childstate.R

class ChildStateTimeFormatter(
    private val resourcesProvider: ResourcesProvider,
) : StateTimeFormatter {

    /**
     * Takes a difference in milliseconds and picks one unit by minute count; for example 90
     * minutes is past 60 but under 1440, so it shows one hour, and 45 days is 64800 minutes, past
     * 43200, giving one month.
     */
    private fun formatDuration(difference: Long): String {
        val minutesPassed = TimeUnit.MILLISECONDS.toMinutes(difference)
        val hoursPassed = TimeUnit.MILLISECONDS.toHours(difference)
        val daysPassed = TimeUnit.MILLISECONDS.toDays(difference)
        val monthsPassed = minutesPassed / (24 * 30 * 60)

        return when {
            // A difference under one minute still reads as 1 minute rather than 0.
            minutesPassed == 0L -> "1 " + resourcesProvider.getString(R.string.child_state_time_format_min)
            minutesPassed < 60 -> "$minutesPassed "+resourcesProvider.getString(R.string.child_state_time_format_min)
            minutesPassed < (24 * 60) -> DateTimeUtils.formatHoursPlural(hoursPassed.toInt())
            minutesPassed < (24 * 30 * 60) -> DateTimeUtils.formatDaysPlural(daysPassed.toInt())
            else -> resourcesProvider.getString(R.string.child_state_time_format_month_short, monthsPassed)
        }
    }

    /**
     * statusTime is in seconds and null yields an empty string; for example 5000 is at least 3600
     * but under 86400, so it goes to formatDurationFull, while 30 is shown as 60, one minute.
     */
    override fun format(statusTime: Long?, isOutOfDate: Boolean): String {
        statusTime?.toInt()?.let {
            val formattedTime = when {
                it < 60 -> DateTimeUtils.formatDuration(60, false)
                it < 3600 -> DateTimeUtils.formatDuration(it, false)
                it < 86400 -> DateTimeUtils.formatDurationFull(it, false, true)
                it < 2592000 -> {
                    val days = it / 86400
                    resourcesProvider.getQuantityString(
                        R.plurals.child_state_time_format_days,
                        days,
                        days
                    )
                }
                it < 31536000 -> {
                    // Months are 30-day blocks of 2592000 seconds, so 5184000 seconds gives 2.
                    val months = it / 2592000
                    resourcesProvider.getString(R.string.child_state_time_format_month_short, months)
                }
                else -> {
                    val years = it / 31536000
                    resourcesProvider.getQuantityString(
                        R.plurals.child_state_time_format_year_short,
                        years,
                        years
                    )
                }
            }
            return if (isOutOfDate) {
                resourcesProvider.getString(
                    R.string.child_state_time_format_is_out_of_date,
                    formattedTime
                )
            } else {
                formattedTime
            }
        }
        return ""
    }

    fun formatChildState(childStateModel: LocationState): String {
        // A state with no date formats to an empty string.
        val time = childStateModel.date ?: return ""

        val timeFormat = DateTimeUtils.getTimeFormat(true)
        val currentTime = Calendar.getInstance()

        val lastUpdate = Calendar.getInstance()
        lastUpdate.time = time

        val currentSystemTime = System.currentTimeMillis()
        // The elapsed time is adjusted by DateTimeUtils.clockOffsetMs before it is turned into a
        // duration.
        val difference = currentSystemTime - lastUpdate.timeInMillis - DateTimeUtils.clockOffsetMs

        // The same day shows only HH:mm, the previous day shows the yesterday template, and
        // anything older shows the date with its year plus time.
        val timeResult = when {
            DateTimeUtils.isSameDay(currentTime, lastUpdate) -> {
                timeFormat.format(lastUpdate.time)
            }

            DateTimeUtils.isWithinNextDay(currentTime, lastUpdate) -> {
                resourcesProvider
                    .getString(R.string.child_state_time_format_yesterday_time, timeFormat.format(
                        lastUpdate.time
                    ))
            }

            else -> {
                val dateFormat = DateTimeUtils.getDateFormatWithYear()

                "${dateFormat.format(lastUpdate.time)} ${timeFormat.format(
                        lastUpdate.time)}"
            }
        }

        // The final text joins the since-time label and the elapsed duration through a single
        // description template.
        return resourcesProvider.getString(
            R.string.child_state_time_format_with_description,
            resourcesProvider.getString(R.string.child_state_time_format_since_time, timeResult),
            formatDuration(difference)
        )
    }
}
