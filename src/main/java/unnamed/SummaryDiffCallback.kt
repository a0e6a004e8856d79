package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares the route screen's rows: a row is the same while its kind and place in the route stay
 * (a place by its time, a route part by its title); a place whose only change is its title (its
 * address came) is rebound with the new title alone, as PlaceListAdapter's payload.
 */
internal class SummaryDiffCallback : DiffUtil.ItemCallback<SummaryItem>() {

    override fun areItemsTheSame(oldItem: SummaryItem, newItem: SummaryItem): Boolean = when {
        oldItem is SummaryItem.PlaceItem && newItem is SummaryItem.PlaceItem ->
            oldItem.time.toString() == newItem.time.toString()
        oldItem is SummaryItem.DetailsItem && newItem is SummaryItem.DetailsItem ->
            oldItem.title == newItem.title && oldItem.details == newItem.details
        else -> oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SummaryItem, newItem: SummaryItem): Boolean =
        if (oldItem is SummaryItem.PlaceItem && newItem is SummaryItem.PlaceItem) {
            // Spanned texts compare by identity: their text is compared instead.
            oldItem.title.toString() == newItem.title.toString() &&
                oldItem.copy(title = newItem.title, time = newItem.time) == newItem
        } else {
            oldItem == newItem
        }

    override fun getChangePayload(oldItem: SummaryItem, newItem: SummaryItem): Any? =
        if (oldItem is SummaryItem.PlaceItem && newItem is SummaryItem.PlaceItem &&
            oldItem.copy(title = newItem.title, time = newItem.time) == newItem
        ) {
            newItem.title
        } else {
            null
        }
}
