/*
 * Formats minute-based app usage for display. buildComparisonText averages the current period per
 * day, gets an absolute percent change from calculatePercentChange and picks a day or week string.
 * formatDuration splits an average into hours and minutes, and buildAppItem calls it with a null
 * day count to show total used minutes.
 */
package unnamed

import kotlin.math.abs
import org.nordatra.appusage.parent.impl.R
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.appusage.parent.presentation.AppView

fun ResourcesProvider.buildComparisonText(
    currentPeriodMinutesSum: Int,
    periodDays: Int?,
    previousPeriodMinutesAverage: Int,
): String {
    var result = ""
    // A zero previous average would be a division by zero in calculatePercentChange, so an empty
    // string is returned instead.
    if (previousPeriodMinutesAverage == 0) return result
    // A null period counts as one day, and integer division drops the remainder: 250 minutes over
    // 7 days gives 35.
    val averageDayUsage = currentPeriodMinutesSum / (periodDays ?: 1)
    val percentText = calculatePercentChange(averageDayUsage, previousPeriodMinutesAverage)
    // Only periods of 1 or 7 days with an unequal average pick a string; any other case, equal
    // usage included, leaves the result empty.
    when {
        periodDays == 1 && averageDayUsage > previousPeriodMinutesAverage -> {
            result = getString(R.string.statistics_parent_more_than_yeasterday_comparison, percentText)
        }

        periodDays == 1 && averageDayUsage < previousPeriodMinutesAverage -> {
            result = getString(R.string.statistics_parent_less_than_yeasterday_comparison, percentText)
        }

        periodDays == DAYS_IN_WEEK && averageDayUsage > previousPeriodMinutesAverage -> {
            result = getString(R.string.statistics_parent_more_than_last_week_comparison, percentText)
        }

        periodDays == DAYS_IN_WEEK && averageDayUsage < previousPeriodMinutesAverage -> {
            result = getString(R.string.statistics_parent_less_than_last_week_comparison, percentText)
        }
    }
    return result
}

fun ResourcesProvider.formatDuration(
    minutes: Int,
    days: Int?,
): String {
    val averageMinutes: Int = minutes / (days ?: 1)
    val hours: Int = averageMinutes / 60
    val fragmentMinutes: Int = averageMinutes % 60
    return when {
        // Example: 125 minutes over one day gives 2 hours and 5 minutes, 120 drops the minutes
        // part, and 0 shows zero minutes.
        hours > 0 && fragmentMinutes > 0 -> "%d %s %d %s".format(
            hours,
            getString(R.string.statistics_aggregator_hours),
            fragmentMinutes,
            getString(R.string.statistics_aggregator_minutes)
        )

        hours > 0 -> "%d %s".format(hours, getString(R.string.statistics_aggregator_hours))
        else -> "%d %s".format(fragmentMinutes, getString(R.string.statistics_aggregator_minutes))
    }
}

fun AppWithUsage.buildAppItem(
    phoneBlockStatus: BlockState,
    isHidden: Boolean,
    resourcesProvider: ResourcesProvider,
    isMdmExperiment: Boolean,
    isBlockAvailable: Boolean,
    isWithTime: Boolean,
): AppView.State {
    return AppView.State(
        androidApp = this,
        blockState = phoneBlockStatus,
        duration = resourcesProvider.formatDuration(usedMinutes, null),
        isBlockButtonVisible = true,
        isVpnMode = false,
        isHidden = isHidden,
        lockButtonStyle = if (isMdmExperiment) AppView.LockButtonStyle.MDM else AppView.LockButtonStyle.POPUP,
        isDurationVisible = true,
        isBlockAvailable = isBlockAvailable,
        isEnabled = isWithTime
    )
}

private const val DAYS_IN_WEEK = 7

fun calculatePercentChange(
    currentPeriodAverageValue: Int,
    previousPeriodAverageValue: Int,
): String {
    var percent =
        abs((currentPeriodAverageValue - previousPeriodAverageValue).toFloat() / previousPeriodAverageValue * 100)
    // Changes between 0 and 1 percent become 1 so they don't print as 0, e.g. 1001 against 1000
    // gives 0.1 then 1; larger values are truncated, so 35 against 30 gives 16.
    if (percent < 1 && percent > 0) {
        percent = 1f
    }
    return percent.toInt().toString()
}
