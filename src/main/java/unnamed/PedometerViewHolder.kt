package unnamed

import androidx.recyclerview.widget.RecyclerView

/** The feed's pedometer card (FeedItem.PedometerStatistics): the pedometer's view of the two weeks' steps. */
class PedometerViewHolder(
    private val binding: ItemFeedPedometerBinding,
    pedometerClick: (() -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setDebouncedClickListener { pedometerClick?.invoke() }
    }

    fun bind(item: FeedItem.PedometerStatistics) {
        binding.root.bind(item.pedometerState)
    }
}
