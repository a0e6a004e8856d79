/*
 * Tells the timeline list's DiffUtil which rows are the same entry and whether their contents
 * changed. Identity comes from a per-type key in getId, and contents from data-class equality.
 * When only a row's address changed, it passes that address as a payload, so the row can be
 * updated in part instead of rebound.
 */
package org.nordatra.routes.presentation.screen.timeline

import androidx.recyclerview.widget.DiffUtil
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem

class TimelineDiffUtilItemCallback : DiffUtil.ItemCallback<TimelineItem>() {

    override fun areItemsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
        return getId(oldItem) == getId(newItem)
    }

    override fun areContentsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
        return oldItem == newItem
    }

    // Only an address change is delivered as a partial payload
    override fun getChangePayload(oldItem: TimelineItem, newItem: TimelineItem): Any? {
        // DiffUtil asks for a payload only after areItemsTheSame returned true, which is why
        // newItem is cast to oldItem's type. The address is returned only when the key matches and
        // the address differs; otherwise null asks for a full rebind.
        return when (oldItem) {
            is TimelineItem.Route -> {
                val route = newItem as TimelineItem.Route
                if (oldItem.id == route.id && oldItem.address != route.address) route.address else null
            }
            is TimelineItem.NoGeo -> {
                val noGeo = newItem as TimelineItem.NoGeo
                if (oldItem.id == noGeo.id && oldItem.address != noGeo.address) noGeo.address else null
            }
            is TimelineItem.UnknownPlace -> {
                val place = newItem as TimelineItem.UnknownPlace
                // Unknown places are matched by location here, not by interval as in getId.
                if (oldItem.location == place.location && oldItem.address != place.address) place.address else null
            }
            else -> null
        }
    }

    /**
     * Singleton rows use their class or object as the key, so at most one of each is matched
     * across lists. The "kp" and "up" prefixes keep a known and an unknown place with equal
     * intervals from sharing a key.
     */
    private fun getId(item: TimelineItem): Any {
        return when (item) {
            is TimelineItem.Route -> item.id
            is TimelineItem.DayActivity -> TimelineItem.DayActivity::class.java
            is TimelineItem.Header -> item.date
            is TimelineItem.KnownPlace -> "kp" + item.interval
            TimelineItem.Loader -> TimelineItem.Loader
            is TimelineItem.NoGeo -> item.id
            is TimelineItem.UnknownPlace -> "up" + item.interval
            is TimelineItem.Banner -> TimelineItem.Banner::class.java
            is TimelineItem.NoData -> TimelineItem.NoData::class.java
        }
    }
}
