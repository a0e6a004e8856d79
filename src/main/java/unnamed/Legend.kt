package unnamed

import org.nordatra.app.activityes.debug.stats.CategoryDto
import org.nordatra.app.activityes.debug.stats.StubWeekStatProvider

/** The week chart's legend: its categories, in order. */
object Legend {
    val LEGEND_ITEMS: List<CategoryDto> get() = StubWeekStatProvider.categories
}
