package unnamed

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

/** A page of the frequently visited places: where, how often and when last, to add or to delete. */
class PlaceViewHolder(
    private val lifecycle: Lifecycle,
    private val binding: ItemPlaceBinding,
    private val onFrequentlyVisitedPlaceAddClick: (FrequentlyVisitedPlaceItem) -> Unit,
    private val onDeleteFrequentlyVisitedPlaceClick: (FrequentlyVisitedPlaceItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FrequentlyVisitedPlaceItem) {
        updateAddress(item.address)
        binding.wasHereText.text = item.countText
        binding.lastVisitText.text = item.lastVisit
        binding.addButton.setOnClickListener { onFrequentlyVisitedPlaceAddClick(item) }
        binding.deleteButton.setOnClickListener { onDeleteFrequentlyVisitedPlaceClick(item) }
    }

    fun updateAddress(address: String) {
        binding.addressText.text = address
    }
}
