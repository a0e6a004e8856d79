/*
 * Supplies three fixed categories for stub statistics, each with an index, a color resolved from
 * resources and a title string resource.
 */
package org.nordatra.app.activityes.debug.stats

import android.content.Context
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object StubWeekStatProvider : KoinComponent {
    /**
     * Categories reads this context during object initialization, so Koin must provide a Context
     * before the object is first accessed.
     */
    private val context by inject<Context>()

    val categories = listOf(
        CategoryDto(
            0,
            ContextCompat.getColor(context, R.color.legacy_red_base),
            R.string.statistics_category_title_0
        ),
        CategoryDto(
            1,
            ContextCompat.getColor(context, R.color.legacy_green_base),
            R.string.statistics_category_title_1
        ),
        CategoryDto(
            2,
            ContextCompat.getColor(context, R.color.legacy_yellow_soft),
            R.string.statistics_category_title_2
        ),
    )

    /**
     * Indexes by list position, so id must be 0, 1 or 2; other values throw
     * IndexOutOfBoundsException.
     */
    fun getCategory(id: Int) = categories[id]
}
