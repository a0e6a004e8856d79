/*
 * Aggregates a week's days into lazy totals: summed minutes, a per-day average and the largest
 * single-day total.
 */
package org.nordatra.app.activityes.debug.stats

import java.util.Date

data class WeekStatDto(
    val time: Date,
    val iconUrl: String,
    val info: String,
    val action: StatActionDto,
    val dayInfos: List<DayStatDto>
) {
    val totalMinutes: Int by lazy {
        dayInfos.fold(
            initial = 0,
            operation = { count, day -> count + day.totalMinutes }
        )
    }
    val averageMinutes: Int by lazy {
        // Each day is divided by 7 before summing, so 10 minutes contributes 1.
        dayInfos.fold(
            initial = 0,
            operation = { count, day -> count + day.totalMinutes / 7 }
        )
    }
    val daysMinutesMax: Int by lazy {
        // Empty dayInfos gives 0.
        dayInfos.maxByOrNull { dayStatDto -> dayStatDto.totalMinutes }?.totalMinutes ?: 0
    }
}
