/*
 * Shows a route as a RecyclerView list with one view holder per RouteItem subtype: places, a stops
 * block, single stops and stretches with no location. getItemViewType turns each item's subtype
 * into a Type ordinal. onCreateViewHolder maps that ordinal back to a holder with a freshly
 * inflated binding, and the two-argument bind fills every view. When RouteDiffUtilItemCallback
 * returns a String payload for a changed address, the payload bind sets only the address text. The
 * onAddPlaceClick callback goes to the holders whose layout has an add-place button, and it
 * receives the bound item's location.
 */
package org.nordatra.routes.presentation.screen.route

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.R
import org.nordatra.routes.databinding.ItemRouteDetailsKnownPlaceBinding
import org.nordatra.routes.databinding.ItemRouteDetailsNoGeoBinding
import org.nordatra.routes.databinding.ItemRouteDetailsStopBinding
import org.nordatra.routes.databinding.ItemRouteDetailsStopsBinding
import org.nordatra.routes.databinding.ItemRouteDetailsUnknownPlaceBinding
import org.nordatra.routes.presentation.screen.route.model.RouteItem
import org.nordatra.uikit.extensions.getDpToPx

class RouteAdapter(
    private val onAddPlaceClick: (location: MapLocation) -> Unit
) : ListAdapter<RouteItem, RecyclerView.ViewHolder>(RouteDiffUtilItemCallback()) {

    /**
     * Each entry's ordinal is the view type int; getItemViewType produces it and
     * onCreateViewHolder reads it back through Type.values().
     */
    private enum class Type {
        KNOWN_PLACE, UNKNOWN_PLACE, STOPS, KNOWN_STOP, UNKNOWN_STOP, NO_GEO
    }

    companion object {
        /**
         * Being in the companion, these lazy values are computed on first use and shared by every
         * holder and adapter instance; 28 dp is used when an item asks for extra space, 16 dp
         * otherwise.
         */
        private val padding28 by lazy { getDpToPx(28) }
        private val padding16 by lazy { getDpToPx(16) }
    }

    override fun getItemViewType(position: Int): Int {
        // Because this when returns a value without an else branch, it must cover every RouteItem
        // subtype, so a new subtype needs a Type entry here.
        return when (getItem(position)) {
            is RouteItem.KnownPlaceItem -> Type.KNOWN_PLACE.ordinal
            is RouteItem.UnknownPlaceItem -> Type.UNKNOWN_PLACE.ordinal
            is RouteItem.StopsItem -> Type.STOPS.ordinal
            is RouteItem.KnownStopItem -> Type.KNOWN_STOP.ordinal
            is RouteItem.UnknownStopItem -> Type.UNKNOWN_STOP.ordinal
            is RouteItem.NoGeoItem -> Type.NO_GEO.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType only ever comes from getItemViewType, so indexing values() with it stays within
        // range.
        return when (Type.values()[viewType]) {
            Type.KNOWN_PLACE -> KnownPlaceViewHolder(
                ItemRouteDetailsKnownPlaceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            Type.UNKNOWN_PLACE -> UnknownPlaceViewHolder(
                onAddPlaceClick,
                ItemRouteDetailsUnknownPlaceBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            Type.STOPS -> StopsViewHolder(
                ItemRouteDetailsStopsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            // Known and unknown stops inflate the same layout into StopViewHolder; their separate
            // view types keep their recycled holders in separate pools.
            Type.KNOWN_STOP -> StopViewHolder(
                onAddPlaceClick,
                ItemRouteDetailsStopBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            Type.UNKNOWN_STOP -> StopViewHolder(
                onAddPlaceClick,
                ItemRouteDetailsStopBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            Type.NO_GEO -> NoGeoViewHolder(
                ItemRouteDetailsNoGeoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            // The safe cast skips binding instead of throwing if a holder of another class ever
            // arrives.
            item is RouteItem.KnownPlaceItem -> (holder as? KnownPlaceViewHolder)?.bind(item)
            item is RouteItem.UnknownPlaceItem -> (holder as? UnknownPlaceViewHolder)?.bind(item)
            // A StopsItem has no data to show, so its layout stays as inflated.
            item is RouteItem.StopsItem -> Unit
            item is RouteItem.KnownStopItem -> (holder as? StopViewHolder)?.bind(item)
            item is RouteItem.UnknownStopItem -> (holder as? StopViewHolder)?.bind(item)
            item is RouteItem.NoGeoItem -> (holder as? NoGeoViewHolder)?.bind(item)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the base adapter's three-argument bind forwards to the two-argument
        // onBindViewHolder, which rebinds everything.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // A String payload is a newly resolved address; only the address text is updated
        val payload = payloads[0]
        // Only the first payload is read, and a payload that is not a String leaves the holder as
        // it is.
        if (payload !is String) return

        // Only the two unknown-address subtypes can produce a String payload, so they alone take
        // the new address.
        when (getItem(position)) {
            is RouteItem.KnownPlaceItem -> Unit
            is RouteItem.UnknownPlaceItem -> (holder as? UnknownPlaceViewHolder)?.setAddress(payload)
            is RouteItem.StopsItem -> Unit
            is RouteItem.KnownStopItem -> Unit
            is RouteItem.UnknownStopItem -> (holder as? StopViewHolder)?.setAddress(payload)
            is RouteItem.NoGeoItem -> Unit
        }
    }

    private class KnownPlaceViewHolder(
        private val viewBinding: ItemRouteDetailsKnownPlaceBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * Draws one node of the route line: the top connector is hidden on the first item, and the
         * bottom connector is swapped for an arrowhead on the last. For example, an item with both
         * isFirst and isLast shows only the icon and the arrowhead.
         */
        fun bind(item: RouteItem.KnownPlaceItem) {
            viewBinding.lineTop.isVisible = item.isFirst.not()
            viewBinding.arrowHead.isVisible = item.isLast

            viewBinding.icon.setImageResource(item.icon)
            viewBinding.icon.updateLayoutParams<MarginLayoutParams> {
                topMargin = if (item.useExtraSpace) padding28 else padding16
            }

            viewBinding.lineBottom.isVisible = item.isLast.not()

            viewBinding.name.text = item.name
            viewBinding.time.text = item.time
        }

    }

    private class UnknownPlaceViewHolder(
        private val onAddPlaceClick: (location: MapLocation) -> Unit,
        private val viewBinding: ItemRouteDetailsUnknownPlaceBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: RouteItem.UnknownPlaceItem) {
            viewBinding.lineTop.isVisible = item.isFirst.not()
            viewBinding.arrowHead.isVisible = item.isLast
            viewBinding.icon.updateLayoutParams<MarginLayoutParams> {
                topMargin = if (item.useExtraSpace) padding28 else padding16
            }
            viewBinding.lineBottom.isVisible = item.isLast.not()

            // A null address shows the resolve_address placeholder until a later payload or full
            // bind supplies real text.
            viewBinding.address.text = item.address
                ?: viewBinding.root.context.getString(R.string.resolve_address)
            viewBinding.time.text = item.time

            // The listener is replaced on every bind, so a recycled holder reports the location of
            // the item it currently shows.
            viewBinding.addPlace.setOnClickListener {
                onAddPlaceClick(item.location)
            }
        }

        /**
         * Used by the payload bind; lines, icon margin, time and listener keep the values from the
         * last full bind.
         */
        fun setAddress(address: String) {
            viewBinding.address.text = address
        }

    }

    /**
     * Holds no bind method; the view is shown exactly as inflated.
     */
    private class StopsViewHolder(
        viewBinding: ItemRouteDetailsStopsBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {
    }

    private class StopViewHolder(
        private val onAddPlaceClick: (location: MapLocation) -> Unit,
        private val viewBinding: ItemRouteDetailsStopBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * The name goes into the address view and no add-place listener is set. A holder in the
         * known-stop pool is never bound as an unknown stop, so it carries no listener from that
         * overload.
         */
        fun bind(item: RouteItem.KnownStopItem) {
            viewBinding.duration.text = item.duration
            viewBinding.interval.text = item.interval
            viewBinding.address.text = item.name
        }

        fun bind(item: RouteItem.UnknownStopItem) {
            viewBinding.duration.text = item.duration
            viewBinding.interval.text = item.interval

            viewBinding.addPlace.setOnClickListener {
                onAddPlaceClick(item.location)
            }
            viewBinding.address.text = item.address
                ?: viewBinding.root.context.getString(R.string.resolve_address)
        }

        fun setAddress(address: String) {
            viewBinding.address.text = address
        }
    }

    private class NoGeoViewHolder(
        private val viewBinding: ItemRouteDetailsNoGeoBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: RouteItem.NoGeoItem) {
            viewBinding.lineTop.isVisible = item.isFirst.not()
            viewBinding.arrowHead.isVisible = item.isLast
            viewBinding.icon.updateLayoutParams<MarginLayoutParams> {
                topMargin = if (item.useExtraSpace) padding28 else padding16
            }
            viewBinding.lineBottom.isVisible = item.isLast.not()

            // This layout shows the item's interval in its time view.
            viewBinding.time.text = item.interval
        }
    }
}
