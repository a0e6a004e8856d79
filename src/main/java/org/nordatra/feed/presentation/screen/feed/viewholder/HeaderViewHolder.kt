package org.nordatra.feed.presentation.screen.feed.viewholder

import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.databinding.ItemFeedHeaderBinding
import unnamed.FeedItem

/**
 * A day's header in the feed list. Its row is tagged "Header" (the layout), which the sticky header decoration looks
 * for to hide the row's text under the sticky copy.
 */
internal class HeaderViewHolder(
    private val binding: ItemFeedHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FeedItem.Header) {
        binding.dateText.text = item.text
        // A recycled row may come back from under the sticky copy with its text hidden.
        binding.dateText.alpha = 1f
    }
}
