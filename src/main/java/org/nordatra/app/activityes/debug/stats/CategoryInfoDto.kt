package org.nordatra.app.activityes.debug.stats

/**
 * The minutes spent in one category on one day.
 */
data class CategoryInfoDto(
    val category: CategoryDto,
    val time: Int
)
