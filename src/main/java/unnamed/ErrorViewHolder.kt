package unnamed

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/** The feed's load error (FeedItem.Error): its retry button, or the retry's progress while it runs. */
class ErrorViewHolder(
    private val binding: ItemFeedErrorBinding,
    retryClick: (() -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.retryButton.setDebouncedClickListener { retryClick?.invoke() }
    }

    fun bind(item: FeedItem.Error) {
        binding.retryButton.isVisible = !item.isRetryInProgress
        binding.progress.isVisible = item.isRetryInProgress
    }
}
