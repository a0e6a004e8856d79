/*
 * Shows one feed event row. bind stores the event and fills the icon, title and subtitle. A
 * debounced click on the row passes the last bound event to onClick, if it is set.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R

class EventViewHolder2(
    private val viewBinding: ItemFeedEventBinding,
    private val onClick: ((FeedItem.Event) -> Unit)?
) : RecyclerView.ViewHolder(viewBinding.root) {

    private lateinit var item: FeedItem.Event

    init {
        // item is lateinit, so bind must run before the first click.
        viewBinding.root.setDebouncedClickListener {
            onClick?.invoke(item)
        }
    }

    fun bind(item: FeedItem.Event) {
        this.item = item
        with(viewBinding) {
            // Clearing the icon first stops a recycled row from showing the old image while the
            // new one loads.
            icon.setImageDrawable(null)
            ImageLoader2.loadImage(item.iconUrl, icon, R.drawable.event_icon_placeholder)
            title.text = item.title
            subtitle.text = item.subtitle
        }
    }
}
