/*
 * Holds one day's per-category times and lazily derives total minutes and whole hours from
 * categoryInfos, each computed once on first read.
 */
package org.nordatra.app.activityes.debug.stats

import java.util.Date

data class DayStatDto(
    val idx: Int,
    val date: Date,
    val categoryInfos: List<CategoryInfoDto>
) {
    val label = idx.toString()

    /**
     * Integer division truncates, so a summed time of 150 gives 2 hours.
     */
    val totalHours: Int by lazy {
        categoryInfos.fold(
            initial = 0,
            operation = { count, category -> count + category.time }
        ) / 60
    }
    val totalMinutes: Int by lazy {
        categoryInfos.fold(
            initial = 0,
            operation = { count, category -> count + category.time }
        )
    }
}
