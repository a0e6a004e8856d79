/*
 * Adapts a list of TimelineItem values to RecyclerView rows, with ListAdapter diffing successive
 * lists through TimelineDiffUtilItemCallback. getItemViewType turns each item subtype into the
 * ordinal of a Type constant, and onCreateViewHolder maps that ordinal back to a holder, so the
 * two must stay in step. Route, no-geo and unknown-place items share one map holder, which
 * receives the lifecycle and click callbacks. Full binds hand each item to its holder, while
 * String payloads patch only the address text of map rows. StickyHeaderDecoration reads
 * getHeaderForPosition to find the section that a row belongs to.
 */
package org.nordatra.routes.presentation.screen.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.databinding.ItemTimelineBannerBinding
import org.nordatra.routes.databinding.ItemTimelineDayActivityBinding
import org.nordatra.routes.databinding.ItemTimelineHeaderBinding
import org.nordatra.routes.databinding.ItemTimelineKnownPlaceBinding
import org.nordatra.routes.databinding.ItemTimelineLoaderBinding
import org.nordatra.routes.databinding.ItemTimelineMapBinding
import org.nordatra.routes.databinding.ItemTimelineNoDataBinding
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem
import org.nordatra.routes.presentation.screen.timeline.viewholder.BannerViewHolder
import org.nordatra.routes.presentation.screen.timeline.viewholder.DayActivityViewHolder
import org.nordatra.routes.presentation.screen.timeline.viewholder.HeaderViewHolder
import org.nordatra.routes.presentation.screen.timeline.viewholder.KnownPlaceViewHolder
import org.nordatra.routes.presentation.screen.timeline.viewholder.LoaderViewHolder
import org.nordatra.routes.presentation.screen.timeline.viewholder.MapViewHolder
import org.nordatra.routes.presentation.screen.timeline.viewholder.NoDataViewHolder

/**
 * The adapter does not use the lifecycle and callbacks itself; it hands them to the holders it
 * creates.
 */
class TimelineAdapter(
    private val lifecycle: Lifecycle,
    private val onAddPlaceClick: (MapLocation) -> Unit,
    private val onPaywallClick: (view: CompoundButton) -> Unit,
    private val onRouteClick: (route: TimelineItem.Route) -> Unit,
    private val onNoGeoClick: (noGeo: TimelineItem.NoGeo) -> Unit
) : ListAdapter<TimelineItem, RecyclerView.ViewHolder>(TimelineDiffUtilItemCallback()) {

    /**
     * Ordinals serve as view-type ids, and StickyHeaderDecoration also compares view types against
     * HEADER.ordinal, so reordering constants changes ids in both places at once.
     */
    enum class Type {
        HEADER,
        KNOWN_PLACE,
        UNKNOWN_PLACE,
        NO_GEO,
        ROUTE,
        LOADER,
        DAY_ACTIVITY,
        BANNER,
        NO_DATA
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The when is used as a value and has no else branch, so it must cover every TimelineItem
        // subtype; a new subtype needs a branch here and a matching one in onCreateViewHolder.
        return when (item) {
            is TimelineItem.Header -> {
                Type.HEADER.ordinal
            }
            is TimelineItem.KnownPlace -> {
                Type.KNOWN_PLACE.ordinal
            }
            is TimelineItem.UnknownPlace -> {
                Type.UNKNOWN_PLACE.ordinal
            }
            is TimelineItem.Route -> {
                Type.ROUTE.ordinal
            }
            is TimelineItem.Loader -> {
                Type.LOADER.ordinal
            }
            is TimelineItem.NoGeo -> {
                Type.NO_GEO.ordinal
            }
            is TimelineItem.DayActivity -> {
                Type.DAY_ACTIVITY.ordinal
            }
            is TimelineItem.Banner -> {
                Type.BANNER.ordinal
            }
            is TimelineItem.NoData -> {
                Type.NO_DATA.ordinal
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (Type.values()[viewType]) {
        Type.HEADER -> {
            HeaderViewHolder(
                ItemTimelineHeaderBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        Type.KNOWN_PLACE -> {
            KnownPlaceViewHolder(
                ItemTimelineKnownPlaceBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        // Three item types share MapViewHolder, which receives the lifecycle and every map-related
        // callback; its bind overloads tell the three items apart.
        Type.ROUTE, Type.NO_GEO, Type.UNKNOWN_PLACE -> {
            MapViewHolder(
                lifecycle = lifecycle,
                onRouteClick = onRouteClick,
                onNoGeoClick = onNoGeoClick,
                onAddPlaceClick = onAddPlaceClick,
                binding = ItemTimelineMapBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        Type.LOADER -> {
            LoaderViewHolder(
                ItemTimelineLoaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        Type.DAY_ACTIVITY -> {
            DayActivityViewHolder(
                ItemTimelineDayActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        Type.BANNER -> {
            BannerViewHolder(
                binding = ItemTimelineBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onPaywallClick = onPaywallClick
            )
        }
        Type.NO_DATA -> {
            NoDataViewHolder(
                ItemTimelineNoDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Safe casts mean that a holder of an unexpected class is skipped without binding, rather
        // than throwing.
        when {
            item is TimelineItem.Header -> {
                (holder as? HeaderViewHolder)?.bind(item)
            }
            item is TimelineItem.KnownPlace -> {
                (holder as? KnownPlaceViewHolder)?.bind(item)
            }
            item is TimelineItem.UnknownPlace -> {
                (holder as? MapViewHolder)?.bind(item)
            }
            item is TimelineItem.Route -> {
                (holder as? MapViewHolder)?.bind(item)
            }
            item is TimelineItem.NoGeo -> {
                (holder as? MapViewHolder)?.bind(item)
            }
            // Loader rows take nothing from the item; the holder is left as created.
            item is TimelineItem.Loader -> {
                // do nothing
            }
            item is TimelineItem.DayActivity -> {
                (holder as? DayActivityViewHolder)?.bind(item)
            }
            item is TimelineItem.Banner -> {
                (holder as? BannerViewHolder)?.bind(item)
            }
            item is TimelineItem.NoData -> {
                (holder as? NoDataViewHolder)?.bind(item)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView.Adapter's default for this overload calls the two-argument
        // onBindViewHolder, so an empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the latest payload is read. It is taken as address text; any payload that is not
            // a String leaves the holder unchanged.
            val payload = payloads.last()
            when (payload) {
                is String -> {
                    val item = getItem(position)
                    when {
                        item is TimelineItem.Header -> {
                            // do nothing
                        }
                        item is TimelineItem.KnownPlace -> {
                            // do nothing
                        }
                        // Unknown places show the address as their title, while routes and no-geo
                        // rows show it as their subtitle.
                        item is TimelineItem.UnknownPlace -> {
                            (holder as? MapViewHolder)?.setAddressToTitle(payload)
                        }
                        item is TimelineItem.Route -> {
                            (holder as? MapViewHolder)?.setAddressToSubTitle(payload)
                        }
                        item is TimelineItem.NoGeo -> {
                            (holder as? MapViewHolder)?.setAddressToSubTitle(payload)
                        }
                        item is TimelineItem.Loader -> {
                            // do nothing
                        }
                        item is TimelineItem.DayActivity -> {
                            // do nothing
                        }
                        item is TimelineItem.Banner -> {
                            // do nothing
                        }
                        item is TimelineItem.NoData -> {
                            // do nothing
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks backward from position to 0 and returns the first Header found, or null when none
     * precedes it. For items [Header A, Route, Route] and position 2, it checks 2, then 1, then 0,
     * and returns Header A. Cost grows with the distance to the header, and position must be below
     * itemCount or getItem throws.
     */
    fun getHeaderForPosition(position: Int): TimelineItem.Header? {
        var curPosition = position
        while (curPosition > -1) {
            val item = getItem(curPosition)
            if (item is TimelineItem.Header) {
                return item
            }
            curPosition--
        }
        return null
    }
}
