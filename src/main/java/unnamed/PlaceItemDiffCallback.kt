package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows of the places list: a zone is the same row by its id, and a change of only its notify flag
 * is bound as that flag (the adapter's Boolean payload).
 */
class PlaceItemDiffCallback : DiffUtil.ItemCallback<SafeZoneState>() {

    override fun areItemsTheSame(oldItem: SafeZoneState, newItem: SafeZoneState): Boolean = when {
        oldItem is SafeZoneState.ExistingSafeZone && newItem is SafeZoneState.ExistingSafeZone ->
            oldItem.safeZone.id == newItem.safeZone.id
        oldItem is SafeZoneState.SuggestedSafeZoneState && newItem is SafeZoneState.SuggestedSafeZoneState ->
            oldItem.placeType == newItem.placeType
        else -> oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(oldItem: SafeZoneState, newItem: SafeZoneState): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: SafeZoneState, newItem: SafeZoneState): Any? {
        if (oldItem is SafeZoneState.ExistingSafeZone && newItem is SafeZoneState.ExistingSafeZone &&
            oldItem.safeZone.copy(notify = newItem.safeZone.notify) == newItem.safeZone
        ) {
            return newItem.safeZone.notify
        }
        return null
    }
}
