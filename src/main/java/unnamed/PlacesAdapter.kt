/*
 * Feeds a RecyclerView with SafeZoneState items, choosing one of five view holder kinds per item
 * and passing the constructor callbacks into them. getItemViewType turns each state subtype into
 * an ItemType ordinal, and onCreateViewHolder turns that ordinal back into the enum to build the
 * matching holder with its inflated binding. List diffs are computed by PlaceItemDiffCallback.
 * When a change arrives with a Boolean payload, only the existing-zone holder's update runs
 * instead of a full bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class PlacesAdapter(
    private val lifecycle: Lifecycle,
    private val onSafeZoneClick: (SafeZoneState.ExistingSafeZone) -> Unit,
    private val onSafeZoneNotifyChange: (SafeZoneState.ExistingSafeZone, Boolean) -> Unit,
    private val onAddSuggestedSafeZone: (SafeZoneState.SuggestedSafeZoneState) -> Unit,
    private val onAddOtherSafeZone: () -> Unit,
    private val onAddFrequentlyVisitedPlace: (FrequentlyVisitedPlaceItem) -> Unit,
    private val onDeleteFrequentlyVisitedPlaceClick: (FrequentlyVisitedPlaceItem) -> Unit,
) : ListAdapter<SafeZoneState, RecyclerView.ViewHolder>(PlaceItemDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder is cast with as?, so a holder of an unexpected type is left unbound rather
        // than throwing.
        when (val item = getItem(position)) {
            is SafeZoneState.ExistingSafeZone -> (holder as? ExistingSafeZoneViewHolder)?.bind(item)
            is SafeZoneState.SuggestedSafeZoneState -> (holder as? SuggestedPlaceViewHolder)?.bind(item)
            is SafeZoneState.AddMoreState -> (holder as? AddMoreViewHolder)?.bind(item)
            is SafeZoneState.VisitedPlacesSection -> (holder as? FrequentlyVisitedViewHolder)?.submitState(item)
            is SafeZoneState.Header -> (holder as? HeaderViewHolder)?.bind(item)
        }
    }

    /**
     * Partial bind path: with no payloads, the RecyclerView superclass falls back to the
     * two-argument onBindViewHolder above for a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Only the first payload is read and any later ones are ignored. A Boolean is passed as
        // the second argument to update, so a payload list of [true] leads to update(item, true).
        // Any other payload type binds nothing.
        val payload = payloads[0]
        if (payload is Boolean) {
            (holder as? ExistingSafeZoneViewHolder)?.update(getItem(position) as SafeZoneState.ExistingSafeZone, payload)
        }
    }

    /**
     * The enum ordinal serves as the integer view type, so a Header item yields 4 and an
     * ExistingSafeZone yields 0.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is SafeZoneState.ExistingSafeZone -> ItemType.EXISTING_SAFE_ZONE
        is SafeZoneState.SuggestedSafeZoneState -> ItemType.SUGGESTED_SAFE_ZONE
        is SafeZoneState.AddMoreState -> ItemType.ADD_MORE
        is SafeZoneState.VisitedPlacesSection -> ItemType.FREQUENTLY_VISITED_PLACES
        is SafeZoneState.Header -> ItemType.HEADER
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This reverses getItemViewType: entries[viewType] recovers the enum from its ordinal.
        // Only the frequently-visited holder receives the lifecycle.
        return when (ItemType.entries[viewType]) {
            ItemType.EXISTING_SAFE_ZONE -> ExistingSafeZoneViewHolder(
                ItemExistingSafeZoneBinding.inflate(inflater, parent, false),
                onSafeZoneClick,
                onSafeZoneNotifyChange
            )

            // Suggested places reuse the existing-safe-zone layout binding but get only the add
            // callback.
            ItemType.SUGGESTED_SAFE_ZONE -> SuggestedPlaceViewHolder(
                ItemExistingSafeZoneBinding.inflate(inflater, parent, false),
                onAddSuggestedSafeZone
            )

            ItemType.ADD_MORE -> AddMoreViewHolder(
                ItemAddMoreBinding.inflate(inflater, parent, false),
                onAddOtherSafeZone
            )

            ItemType.FREQUENTLY_VISITED_PLACES -> FrequentlyVisitedViewHolder(
                lifecycle,
                ItemFrequentlyVisitedBinding.inflate(inflater, parent, false),
                onAddFrequentlyVisitedPlace,
                onDeleteFrequentlyVisitedPlaceClick,
            )

            ItemType.HEADER -> HeaderViewHolder(
                ItemHeaderBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * Declaration order defines view types 0 to 4. Both getItemViewType and onCreateViewHolder go
     * through the ordinal, so reordering entries changes both sides together.
     */
    private enum class ItemType {
        EXISTING_SAFE_ZONE,
        SUGGESTED_SAFE_ZONE,
        ADD_MORE,
        FREQUENTLY_VISITED_PLACES,
        HEADER,
    }
}
