/*
 * Shows how many more routes are available in a feed row and forwards clicks on the row to the
 * supplied callback.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import org.nordatra.feed.R

class RoutesCounterViewHolder(
    private val viewBinding: RoutesCounterBinding,
    private val onClick: () -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        // Registered once at construction, so rebinding to new items never stacks listeners.
        viewBinding.root.setOnClickListener {
            onClick.invoke()
        }
    }

    fun bind(item: FeedItem.RouteCounter) {
        // Today's count wins over the week's: for example, today 0 and week 3 gives the past-week
        // plural for 3, and both 0 gives the fixed no-routes text. Each count is passed twice,
        // once to pick the plural form and once as its format argument.
        viewBinding.title.title = when {
            item.availableMoreTodayRouteCount > 0 ->
                itemView.context.resources.getQuantityString(
                    R.plurals.routes_counter_text_has_routes_today,
                    item.availableMoreTodayRouteCount,
                    item.availableMoreTodayRouteCount
                )
            item.availableMoreWeekRouteCount > 0 ->
                itemView.context.resources.getQuantityString(
                    R.plurals.routes_counter_text_has_routes_past_week,
                    item.availableMoreWeekRouteCount,
                    item.availableMoreWeekRouteCount
                )
            else ->
                itemView.context.getString(R.string.routes_counter_text_no_routes)
        }
    }
}
