/*
 * Binds a feed history row so a tap anywhere on it reports the item's location and subscription
 * flag to the click callback.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HistoryItemViewHolder(private val viewBinding: ItemFeedHistoryBinding, private val onHistoryClick: (GeoPoint, Boolean) -> Unit) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bind(item: FeedItem.History) {
        viewBinding.root.setOnClickListener{ view: View -> onHistoryClick(item.location, item.isSubscribed) }
    }

}
