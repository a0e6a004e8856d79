/*
 * Shows rating, place and detail rows in a RecyclerView, picking a holder by item kind. Each item
 * kind maps to an ItemType ordinal, and that number is turned back into the enum to inflate the
 * matching binding. A full bind fills place and detail rows. A SpannedString payload updates only
 * a place row's title. Rating changes flow from the bar through RatingChangedListener to
 * onRatingClick.
 */
package unnamed

import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

internal class PlaceListAdapter(
    private val onRatingClick: (Int) -> Unit
) : ListAdapter<SummaryItem, RecyclerView.ViewHolder>(SummaryDiffCallback()) {
    /**
     * The view type is the ordinal of the item's kind, and onCreateViewHolder indexes
     * ItemType.values() with it. For example, a PlaceItem gives PLACE, ordinal 0.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SummaryItem.Rating -> ItemType.RATING
        is SummaryItem.DetailsItem -> ItemType.DETAILS
        is SummaryItem.PlaceItem -> ItemType.PLACE
    }.ordinal

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each binding is inflated with attachToParent false, because RecyclerView attaches the
        // row itself.
        return when (ItemType.values()[viewType]) {
            ItemType.RATING -> RatingViewHolder(
                onRatingClick = onRatingClick,
                viewBinding = RatingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            ItemType.PLACE -> PlaceViewHolder(
                viewBinding = PlaceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            ItemType.DETAILS -> DetailsViewHolder(
                viewBinding = DetailsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Rating rows bind nothing here, since their listener is set once at creation. The as? casts
     * make a mismatched holder a no-op instead of a crash.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is SummaryItem.Rating -> Unit
            is SummaryItem.DetailsItem -> (holder as? DetailsViewHolder)?.bindDetails(item)
            is SummaryItem.PlaceItem -> (holder as? PlaceViewHolder)?.bindPlace(item)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the superclass falls through to the full bind above.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else {
            // Only the first payload is examined. A SpannedString on a place row replaces only its
            // title. Any other payload type, or any other row type, leaves the row as it was.
            when (val payload = payloads[0]) {
                is SpannedString -> {
                    when (getItem(position)) {
                        is SummaryItem.Rating -> Unit
                        is SummaryItem.DetailsItem -> Unit
                        is SummaryItem.PlaceItem -> {
                            (holder as? PlaceViewHolder)?.bindAddress(payload)
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener is set in init, so it is attached once per holder rather than on each bind.
     */
    private class RatingViewHolder(
        onRatingClick: (Int) -> Unit,
        viewBinding: RatingBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        init {
            viewBinding.ratingBar.setOnRatingBarChangeListener(RatingChangedListener(onRatingClick))
        }
    }

    private class PlaceViewHolder(
        private val viewBinding: PlaceBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * The top line and the marker tint use topSegmentColor, while the bottom line uses
         * bottomSegmentColor.
         */
        fun bindPlace(item: SummaryItem.PlaceItem) {
            viewBinding.topLine.setBackgroundColor(
                itemView.context.getColor(item.topSegmentColor)
            )
            viewBinding.bottomLine.setBackgroundColor(
                itemView.context.getColor(item.bottomSegmentColor)
            )
            viewBinding.marker.imageTintList = itemView.context.getColorStateList(item.topSegmentColor)
            viewBinding.title.text = item.title
            viewBinding.time.text = item.time
            // Only the height of the inflated layout params changes; the width stays as inflated.
            viewBinding.icon.layoutParams = viewBinding.icon.layoutParams.apply {
                height = item.iconHeight
            }
            viewBinding.icon.setImageResource(item.icon)
            // Without a background resource the background is cleared, so a recycled row drops the
            // previous item's background.
            item.iconBackgroundResId?.let { viewBinding.icon.setBackgroundResource(it) }
                ?: viewBinding.icon.setBackgroundDrawable(null)
            // A null tint id sets a null tint list, which clears any earlier tint.
            viewBinding.icon.imageTintList =
                item.iconTintColor?.let { resourceId ->
                    itemView.context.getColorStateList(resourceId)
                }
            viewBinding.icon.setPaddingRelative(item.iconPadding, 0, item.iconPadding, 0)
        }

        fun bindAddress(address: SpannedString) {
            viewBinding.title.text = address
        }
    }

    private class DetailsViewHolder(
        private val viewBinding: DetailsBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * A single color, iconBackgroundColor, fills both lines and the icon background.
         */
        fun bindDetails(item: SummaryItem.DetailsItem) {
            viewBinding.topLine.setBackgroundColor(
                itemView.context.getColor(item.iconBackgroundColor)
            )
            viewBinding.bottomLine.setBackgroundColor(
                itemView.context.getColor(item.iconBackgroundColor)
            )
            viewBinding.icon.setImageResource(item.icon)
            viewBinding.icon.setBackgroundColor(
                itemView.context.getColor(item.iconBackgroundColor)
            )
            viewBinding.title.text = item.title
            viewBinding.details.text = item.details
            // The maxVelocity view is hidden when the value is null, and its text is set either
            // way.
            viewBinding.maxVelocity.isGone = item.maxVelocity == null
            viewBinding.maxVelocity.text = item.maxVelocity
        }
    }

    /**
     * The declaration order fixes the view type numbers that getItemViewType returns.
     */
    private enum class ItemType {
        PLACE, DETAILS, RATING
    }
}
