package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter for the places list. The view type is the ordinal of ItemType, and onCreateViewHolder
 * turns it back into an ItemType with ItemType.entries[viewType].
 */
class PlacesAdapter(
    private val lifecycle: Lifecycle,
    private val onSafeZoneClick: (PlaceItem.ExistingSafeZone) -> Unit,
    private val onExistingSafeZoneToggleChange: (PlaceItem.ExistingSafeZone, Boolean) -> Unit,
    private val onSuggestedPlaceViewToggleChecked: (PlaceItem.SuggestedSafeZoneState) -> Unit,
    private val onAddMoreClick: () -> Unit,
    private val onFrequentlyVisitedPlaceAddClick: (VisitedPlaceItem) -> Unit,
    private val onDeleteFrequentlyVisitedPlaceClick: (VisitedPlaceItem) -> Unit,
) : ListAdapter<PlaceItem, RecyclerView.ViewHolder>(PlaceItemDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of the wrong type is skipped through the as? cast instead of throwing.
        when (val item = getItem(position)) {
            is PlaceItem.ExistingSafeZone -> (holder as? ExistingSafeZoneViewHolder)?.bind(item)
            is PlaceItem.SuggestedSafeZoneState -> (holder as? SuggestedPlaceViewHolder)?.bind(item)
            is PlaceItem.AddMoreState -> (holder as? AddMoreViewHolder)?.bind(item)
            is PlaceItem.VisitedPlacesSection -> (holder as? FrequentlyVisitedViewHolder)?.bind(item)
            is PlaceItem.HeaderState -> (holder as? HeaderViewHolder)?.bind(item)
        }
    }

    /**
     * Empty payloads fall back to a full bind through super. Otherwise only the first payload is
     * read, and a Boolean refreshes the toggle of an existing safe zone through update.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val payload = payloads[0]
        if (payload is Boolean) {
            (holder as? ExistingSafeZoneViewHolder)?.update(getItem(position) as PlaceItem.ExistingSafeZone, payload)
        }
    }

    /**
     * getItemViewType and onCreateViewHolder must map through the same ItemType, so every
     * PlaceItem subtype needs a case in both.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is PlaceItem.ExistingSafeZone -> ItemType.EXISTING_SAFE_ZONE
        is PlaceItem.SuggestedSafeZoneState -> ItemType.SUGGESTED_SAFE_ZONE
        is PlaceItem.AddMoreState -> ItemType.ADD_MORE
        is PlaceItem.VisitedPlacesSection -> ItemType.FREQUENTLY_VISITED_PLACES
        is PlaceItem.HeaderState -> ItemType.HEADER
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (ItemType.entries[viewType]) {
            ItemType.EXISTING_SAFE_ZONE -> ExistingSafeZoneViewHolder(
                ItemExistingSafeZoneBinding.inflate(inflater, parent, false),
                onSafeZoneClick,
                onExistingSafeZoneToggleChange
            )

            // Suggested places use the same layout binding as existing safe zones.
            ItemType.SUGGESTED_SAFE_ZONE -> SuggestedPlaceViewHolder(
                ItemExistingSafeZoneBinding.inflate(inflater, parent, false),
                onSuggestedPlaceViewToggleChecked
            )

            ItemType.ADD_MORE -> AddMoreViewHolder(
                ItemAddMoreBinding.inflate(inflater, parent, false),
                onAddMoreClick
            )

            // Only this holder receives the adapter's lifecycle.
            ItemType.FREQUENTLY_VISITED_PLACES -> FrequentlyVisitedViewHolder(
                lifecycle,
                ItemFrequentlyVisitedBinding.inflate(inflater, parent, false),
                onFrequentlyVisitedPlaceAddClick,
                onDeleteFrequentlyVisitedPlaceClick,
            )

            ItemType.HEADER -> HeaderViewHolder(
                ItemHeaderBinding.inflate(inflater, parent, false)
            )
        }
    }

    private enum class ItemType {
        EXISTING_SAFE_ZONE,
        SUGGESTED_SAFE_ZONE,
        ADD_MORE,
        FREQUENTLY_VISITED_PLACES,
        HEADER,
    }
}
