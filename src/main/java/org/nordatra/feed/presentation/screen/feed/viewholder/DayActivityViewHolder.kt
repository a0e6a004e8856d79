package org.nordatra.feed.presentation.screen.feed.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R
import org.nordatra.routes.databinding.ItemTimelineDayActivityInfoBinding
import unnamed.FeedItem
import unnamed.ItemFeedDayActivityBinding

/**
 * The child's day in numbers (places, distances, the top speed), each value over its label; when every value is zero,
 * the note that the child's phone sent no data.
 */
internal class DayActivityViewHolder(
    private val binding: ItemFeedDayActivityBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /** One inner adapter per holder, reused across binds when the holder is recycled. */
    private val adapter = ActivityAdapter()

    init {
        binding.activities.adapter = adapter
    }

    fun bind(item: FeedItem.DayActivity) {
        binding.noDataInfo.isVisible = item.showNoDataInfo
        binding.noDataInfo.text = itemView.context.getString(
            if (item.isBoy) R.string.no_data_info_boy else R.string.no_data_info_girl,
            item.name
        )
        // Fully replaced: a recycled holder may still hold another day's activities.
        adapter.items.clear()
        adapter.items.addAll(item.activities)
        adapter.notifyDataSetChanged()
    }

    private class ActivityAdapter : RecyclerView.Adapter<ActivityAdapter.ViewHolder>() {
        val items = mutableListOf<FeedItem.DayActivity.Item>()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ItemTimelineDayActivityInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        class ViewHolder(
            private val binding: ItemTimelineDayActivityInfoBinding,
        ) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: FeedItem.DayActivity.Item) {
                binding.infoValue.text = item.valueText
                binding.infoText.text = item.text
            }
        }
    }
}
