/*
 * Renders one timeline day-activity row, which holds a nested list of value/text pairs. Each outer
 * holder makes one ActivityAdapter and attaches it to its activities list. Each bind swaps that
 * adapter's items and refreshes it, and the inner holders copy each item's two strings into their
 * row.
 */
package org.nordatra.routes.presentation.screen.timeline.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.routes.R
import org.nordatra.routes.databinding.ItemTimelineDayActivityBinding
import org.nordatra.routes.databinding.ItemTimelineDayActivityInfoBinding
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem

class DayActivityViewHolder(
    private val viewBinding: ItemTimelineDayActivityBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * The adapter is created once per outer holder, so a recycled row reuses the same nested
     * adapter instead of building a new one on every bind.
     */
    private val adapter = ActivityAdapter()
    init {
        viewBinding.activities.adapter = adapter
    }

    fun bind(item: TimelineItem.DayActivity) {
        // The message text is filled in even while it is hidden. It picks the boy or girl string
        // by isBoy and formats item.name into it.
        viewBinding.noDataInfo.isVisible = item.showNoDataInfo
        viewBinding.noDataInfo.text = itemView.context.getString(
            if (item.isBoy) R.string.no_data_info_boy else R.string.no_data_info_girl,
            item.name
        )
        // Clearing before adding makes the list match item.activities exactly and drops rows left
        // over from the previously bound day. notifyDataSetChanged then redraws every row, because
        // no per-row change is reported.
        adapter.items.clear()
        adapter.items.addAll(item.activities)
        adapter.notifyDataSetChanged()
    }

    class ActivityAdapter : RecyclerView.Adapter<ActivityAdapter.ViewHolder>() {
        /**
         * The outer holder writes to this list directly, so every change must be followed by a
         * notify call.
         */
        val items = mutableListOf<TimelineItem.DayActivity.Item>()
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                ItemTimelineDayActivityInfoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        class ViewHolder(
            private val viewBinding: ItemTimelineDayActivityInfoBinding
        ) : RecyclerView.ViewHolder(viewBinding.root) {
            fun bind(item: TimelineItem.DayActivity.Item) {
                viewBinding.infoValue.text = item.valueText
                viewBinding.infoText.text = item.text
            }
        }
    }
}
