package org.nordatra.app.activityes.debug.stats

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/**
 * One statistics category: its index (the row it takes), its colour and its title.
 */
data class CategoryDto(
    val index: Int,
    @ColorInt val color: Int,
    @StringRes val titleRes: Int
)
