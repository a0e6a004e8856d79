/*
 * Binds a statistics item to a banner whose title depends on the item's filter status and whose
 * close button hands the item to a callback.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.appusage.parent.impl.R

internal class FilterBannerViewHolder(
    private val binding: FilterExplanationBannerBinding,
    private val onCloseClick: ((item: StatisticsListItem.Item) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: StatisticsListItem.Item) = with(binding) {
        // The when is an expression with no else, so a new FilterStatus value will not compile
        // until it is mapped here.
        titleView.setText(
            when (item.status) {
                FilterStatus.ALWAYS_ALLOWED -> R.string.statistics_v2_always_allowed_banner
                FilterStatus.ALWAYS_FORBIDDEN -> R.string.statistics_v2_always_blocked_banner
            },
        )
        closeButton.setDebouncedClickListener {
            // The callback is nullable, so without one a click does nothing.
            onCloseClick?.invoke(item)
        }
    }
}
