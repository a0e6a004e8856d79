package org.nordatra.feed.presentation.screen.feed.viewholder

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.databinding.ItemFeedKnownPlaceBinding
import unnamed.FeedItem

/**
 * A stay at one of the child's places: its icon, name and time. While the place does not notify, the button asks to
 * turn its notifications on (with the place's id and name); a tap on the row opens the place.
 */
internal class KnownPlaceViewHolder(
    private val binding: ItemFeedKnownPlaceBinding,
    private val clickListener: (FeedItem.KnownPlace) -> Unit,
    private val turnOnNotificationsClick: ((Long, String) -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FeedItem.KnownPlace) {
        // Reassigned on every bind so a recycled row never reports the previous item.
        binding.root.setOnClickListener { clickListener(item) }
        binding.icon.setImageResource(item.icon)
        binding.name.text = item.name
        binding.time.text = item.interval
        binding.turnOnNotifications.isVisible = !item.areNotificationsTurnedOn && turnOnNotificationsClick != null
        binding.turnOnNotifications.setOnClickListener { turnOnNotificationsClick?.invoke(item.id, item.name) }
    }
}
