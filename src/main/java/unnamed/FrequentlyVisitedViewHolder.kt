/*
 * Row view holder that shows frequently visited places in a horizontal pager. submitState hands
 * the section's items to an inner ListAdapter. That adapter treats places with the same map
 * location as the same item. When only the address changed, it rebinds just the address through a
 * payload instead of doing a full bind. Every page holder receives the lifecycle and both click
 * callbacks given here. A transformer shifts each page sideways in proportion to its position, and
 * a decoration pads each page 26dp on the left and right.
 */
package unnamed

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class FrequentlyVisitedViewHolder(
    private val lifecycle: Lifecycle,
    binding: ItemFrequentlyVisitedBinding,
    private val onFrequentlyVisitedPlaceAddClick: (FrequentlyVisitedPlaceItem) -> Unit,
    private val onDeleteFrequentlyVisitedPlaceClick: (FrequentlyVisitedPlaceItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    private val adapter: PlaceAdapter = PlaceAdapter()

    init {
        val viewPager = binding.placesPager
        viewPager.adapter = adapter
        // Keeps one page laid out on each side of the current page, so the translated neighbours
        // exist before they are scrolled to.
        viewPager.offscreenPageLimit = 1

        val pxShift = DimensionUtils.dpToPx(50)
        // Translation is -50dp × position. The current page (0) stays put. A page one step to the
        // right (1.0) moves 50dp left, and a page one step to the left (-1.0) moves 50dp right.
        viewPager.setPageTransformer { page, position ->
            applyTranslation(pxShift, page, position)
        }

        // Applies the 26dp horizontal inset from OffsetDecoration to every page.
        viewPager.addItemDecoration(OffsetDecoration())
    }

    /**
     * Replaces the pager's list. ListAdapter diffs the new list against the previous one, so pages
     * for unchanged places are kept.
     */
    fun submitState(state: SafeZoneState.VisitedPlacesSection) {
        adapter.submitList(state.items)
    }

    inner class PlaceAdapter : ListAdapter<FrequentlyVisitedPlaceItem, PlaceViewHolder>(PlaceDiffCallback()) {

        override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item)
        }

        /**
         * With payloads present, only the first one is used, and only when it is a String;
         * getChangePayload supplies the new address in that form. An empty payload list falls
         * through to the full bind.
         */
        override fun onBindViewHolder(holder: PlaceViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                // The base implementation forwards to the two-argument onBindViewHolder above,
                // which does a full bind.
                super.onBindViewHolder(holder, position, payloads)
            } else {
                val payload = payloads[0]
                if (payload is String) {
                    holder.updateAddress(payload)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
            return PlaceViewHolder(
                lifecycle,
                ItemPlaceBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onFrequentlyVisitedPlaceAddClick,
                onDeleteFrequentlyVisitedPlaceClick
            )
        }
    }

    inner class OffsetDecoration : RecyclerView.ItemDecoration() {
        /**
         * Converted to pixels once for each decoration instance.
         */
        private val horizontalOffset = DimensionUtils.dpToPx(26)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = horizontalOffset
            outRect.right = horizontalOffset
        }
    }

    companion object {
        private fun applyTranslation(px: Int, page: View, position: Float) {
            page.translationX = -px * position
        }
    }

    /**
     * Items count as the same place when their map locations are equal. For the same place, only
     * an address change counts as changed content.
     */
    inner class PlaceDiffCallback : DiffUtil.ItemCallback<FrequentlyVisitedPlaceItem>() {

        override fun areItemsTheSame(oldItem: FrequentlyVisitedPlaceItem,
                                     newItem: FrequentlyVisitedPlaceItem
        ): Boolean {
            return oldItem.mapLocation == newItem.mapLocation
        }

        override fun areContentsTheSame(oldItem: FrequentlyVisitedPlaceItem,
                                        newItem: FrequentlyVisitedPlaceItem
        ): Boolean {
            return oldItem.address == newItem.address
        }

        /**
         * DiffUtil calls this only for the same place with a different address, so the payload is
         * always the new address.
         */
        override fun getChangePayload(oldItem: FrequentlyVisitedPlaceItem,
                                      newItem: FrequentlyVisitedPlaceItem
        ): Any {
            return newItem.address
        }
    }
}
