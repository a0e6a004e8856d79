package unnamed

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R

/** The feed's call list card (FeedItem.Whitelist): the calls from numbers not on the list, and its button. */
class WhitelistViewHolder(
    private val binding: ItemFeedWhitelistBinding,
    whitelistClick: (() -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setDebouncedClickListener { whitelistClick?.invoke() }
        binding.button.setDebouncedClickListener { whitelistClick?.invoke() }
    }

    fun bind(item: FeedItem.Whitelist) {
        binding.title.text = itemView.resources.getQuantityString(R.plurals.feed_whitelist_calls, item.callsCount, item.callsCount)
        binding.button.isVisible = item.isButtonVisible
    }
}
