package unnamed

import androidx.recyclerview.widget.RecyclerView

/** The feed's loader row (FeedItem.Loader): the next page loading, nothing to bind. */
class LoaderViewHolder(binding: ItemFeedLoaderBinding) : RecyclerView.ViewHolder(binding.root)
