/*
 * Turns a list of FeedItem values into RecyclerView rows. Each submitted list is first filtered to
 * the items itemTypeOf can classify. getItemViewType then reports the ItemType ordinal, and
 * onCreateViewHolder turns that ordinal back into an ItemType and builds the matching holder with
 * the callbacks it needs. onBindViewHolder hands each item to its holder by the item's runtime
 * class. The map, banner, short content and geo report holders all use the lifecycle passed in,
 * and findHeaderBefore, indexOfFirst and indexOfType let the screen search the current filtered
 * list by position.
 */
package org.nordatra.feed.presentation.screen.feed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.feed.databinding.ItemFeedHeaderBinding
import org.nordatra.feed.databinding.ItemFeedKnownPlaceBinding
import org.nordatra.feed.presentation.screen.feed.viewholder.DayActivityViewHolder
import org.nordatra.feed.presentation.screen.feed.viewholder.HeaderViewHolder
import org.nordatra.feed.presentation.screen.feed.viewholder.KnownPlaceViewHolder
import unnamed.AddHideViewHolder as GeoWidgetViewHolder
import unnamed.ArticleCarouselViewHolder
import unnamed.BuyToggleViewHolder
import unnamed.ErrorViewHolder
import unnamed.CardAction
import unnamed.EventViewHolder2 as EventViewHolder
import unnamed.ExperimentFlag
import unnamed.FeedArticleCarouselBinding
import unnamed.FeedItem
import unnamed.ItemFeedDayActivityBinding
import unnamed.GeoReportViewHolder
import unnamed.HighlightViewHolder
import unnamed.ItemDiffCallback2
import unnamed.ItemFeedErrorBinding
import unnamed.HistoryItemViewHolder
import unnamed.ItemFeedAppStatisticsBinding
import unnamed.ItemFeedEventBinding
import unnamed.ItemFeedGeoReportBinding
import unnamed.ItemFeedHistoryBinding
import unnamed.ItemFeedLoaderBinding
import unnamed.ItemFeedMenuBinding
import unnamed.ItemFeedNoDataBinding
import unnamed.ItemFeedPedometerBinding
import unnamed.ItemFeedShortContentBinding
import unnamed.ItemFeedStatisticsHighlightBinding
import unnamed.ItemFeedStatusCardBinding
import unnamed.ItemFeedToggleBinding
import unnamed.ItemFeedWhitelistBinding
import unnamed.ItemGeoWidgetBinding
import unnamed.GeoPoint
import unnamed.LoaderViewHolder
import unnamed.Logger
import unnamed.MapViewBinding
import unnamed.MapViewHolder
import unnamed.MenuViewHolder
import unnamed.NoDataViewHolder
import unnamed.PaywallViewHolder
import unnamed.PedometerViewHolder
import unnamed.StatusCardViewHolder
import unnamed.WhitelistViewHolder
import unnamed.RoutesCounterBinding
import unnamed.RoutesCounterViewHolder
import unnamed.ShortContentViewHolder
import unnamed.StatisticsCardViewHolder

/**
 * Feed list adapter that maps each FeedItem to one view holder kind, with the ItemType ordinal as
 * the RecyclerView view type. Callbacks with a null default are handed to the holders as null when
 * the screen does not pass them.
 *
 * Only the items whose holders are built are held (README: the feed); the others (the big menu)
 * are left out of the list it is given.
 */
internal class FeedAdapter(
    private val lifecycle: Lifecycle,
    private val onAddPlaceClick: (GeoPoint) -> Unit,
    private val onAddHauntPlaceClick: ((FeedItem.UnknownPlace) -> Unit)? = null,
    private val onTogglePaywallClick: (CompoundButton) -> Unit,
    private val onRouteClick: (FeedItem.Route) -> Unit,
    private val onNoGeoClick: (FeedItem.NoGeo) -> Unit,
    private val onUnlockRoutesClick: () -> Unit,
    private val fragmentManager: FragmentManager,
    private val onShareClick: () -> Unit,
    private val onHistoryClick: (GeoPoint, Boolean) -> Unit,
    private val onAppStatisticsClick: (() -> Unit)? = null,
    private val onTurnOnNotificationsClick: ((Long, String) -> Unit)? = null,
    private val onKnownPlaceClick: (FeedItem.KnownPlace) -> Unit,
    private val onArticleClick: ((FeedItem.ArticleCarousel.Article) -> Unit)? = null,
    private val onEventClick: ((FeedItem.Event) -> Unit)? = null,
    private val onRetryClick: (() -> Unit)? = null,
    private val onPedometerClick: (() -> Unit)? = null,
    private val onWhitelistCardClick: (() -> Unit)? = null,
    private val onStatisticHighlightClick: ((FeedItem.StatisticsHighlight) -> Unit)? = null,
    private val onInteractWithShortContent: ((CardAction) -> Unit)? = null,
    private val onAddGeoWidgetClick: (() -> Unit)? = null,
    private val onHideGeoWidgetClick: (() -> Unit)? = null,
    private val onAllArticlesClick: (() -> Unit)? = null,
    private val onShareGeoReportClick: ((Bitmap) -> Unit)? = null,
    private val onRouteGeoReportClick: ((FeedItem.GeoReport.LongestRouteBlock.LongestRoute) -> Unit)? = null,
    private val onPlacesGeoReportClick: (() -> Unit)? = null,
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(ItemDiffCallback2()), KoinComponent {

    // Resolved from Koin lazily, on first access, through by inject().
    private val experimentFlag: ExperimentFlag by inject()

    // Reverses getItemViewType: viewType is an ItemType ordinal, so entries[viewType] recovers the
    // type. For example, a Route row reports 4, and entries[4] is ROUTE, which builds a
    // MapViewHolder. A viewType outside the enum's range throws from the list index.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemType = ItemType.entries[viewType]
        val inflater = LayoutInflater.from(parent.context)

        // BIG_MENU is the only entry without a branch here, so it falls to the else and throws.
        // Lists given through submitList never reach that, because itemTypeOf never yields
        // BIG_MENU.
        return when (itemType) {
            ItemType.HEADER -> HeaderViewHolder(
                ItemFeedHeaderBinding.inflate(inflater, parent, false)
            )
            ItemType.KNOWN_PLACE -> KnownPlaceViewHolder(
                binding = ItemFeedKnownPlaceBinding.inflate(inflater, parent, false),
                clickListener = onKnownPlaceClick,
                turnOnNotificationsClick = onTurnOnNotificationsClick,
            )
            // Three item kinds share one holder class but keep three distinct ordinals.
            // RecyclerView pools holders per view type, so a route row's holder is only recycled
            // for another route row, never for a NO_GEO or UNKNOWN_PLACE row.
            ItemType.ROUTE, ItemType.NO_GEO, ItemType.UNKNOWN_PLACE -> MapViewHolder(
                lifecycle = lifecycle,
                onRouteClick = onRouteClick,
                onNoGeoClick = onNoGeoClick,
                onAddPlaceClick = onAddPlaceClick,
                onAddHauntPlaceClick = onAddHauntPlaceClick,
                binding = MapViewBinding.inflate(inflater, parent, false),
            )
            ItemType.LOADER -> LoaderViewHolder(
                ItemFeedLoaderBinding.inflate(inflater, parent, false)
            )
            ItemType.DAY_ACTIVITY -> DayActivityViewHolder(
                binding = ItemFeedDayActivityBinding.inflate(inflater, parent, false),
            )

            // Built through a factory that takes the parent view itself rather than an inflated
            // binding, together with the fragment manager and the shared lifecycle.
            ItemType.BANNER -> PaywallViewHolder.create(
                parent = parent,
                fragmentManager = fragmentManager,
                lifecycle = lifecycle,
            )

            ItemType.NO_DATA -> NoDataViewHolder(
                ItemFeedNoDataBinding.inflate(inflater, parent, false),
            )
            ItemType.ROUTE_COUNTER -> RoutesCounterViewHolder(
                viewBinding = RoutesCounterBinding.inflate(inflater, parent, false),
                onClick = onUnlockRoutesClick,
            )
            // onBindViewHolder makes no bind call for Toggle rows, so only the binding and
            // callback given here reach this holder.
            ItemType.TOGGLE -> BuyToggleViewHolder(
                ItemFeedToggleBinding.inflate(inflater, parent, false),
                onTogglePaywallClick,
            )
            ItemType.MENU -> MenuViewHolder(
                ItemFeedMenuBinding.inflate(inflater, parent, false),
            )
            ItemType.ERROR -> ErrorViewHolder(
                ItemFeedErrorBinding.inflate(inflater, parent, false),
                onRetryClick,
            )
            ItemType.STATUS_CARD -> StatusCardViewHolder(
                ItemFeedStatusCardBinding.inflate(inflater, parent, false),
                onShareClick,
            )
            ItemType.ARTICLE_CAROUSEL -> ArticleCarouselViewHolder(
                context = parent.context,
                binding = FeedArticleCarouselBinding.inflate(inflater, parent, false),
                articleClick = onArticleClick,
                allArticlesClick = onAllArticlesClick
            )
            ItemType.HISTORY -> HistoryItemViewHolder(
                viewBinding = ItemFeedHistoryBinding.inflate(inflater, parent, false),
                onHistoryClick = onHistoryClick,
            )
            ItemType.APP_STATISTICS -> StatisticsCardViewHolder(
                context = parent.context,
                viewBinding = ItemFeedAppStatisticsBinding.inflate(inflater, parent, false),
                onClick = onAppStatisticsClick,
            )
            ItemType.EVENT -> EventViewHolder(
                ItemFeedEventBinding.inflate(inflater, parent, false),
                onEventClick,
            )
            ItemType.PEDOMETER -> PedometerViewHolder(
                ItemFeedPedometerBinding.inflate(inflater, parent, false),
                onPedometerClick,
            )

            ItemType.WHITELIST -> WhitelistViewHolder(
                ItemFeedWhitelistBinding.inflate(inflater, parent, false),
                onWhitelistCardClick,
            )
            // lifecycle.coroutineScope is tied to the adapter's lifecycle, so coroutines the
            // holder launches in it are cancelled when that lifecycle is destroyed.
            ItemType.SHORT_CONTENT -> {
                val scope = lifecycle.coroutineScope
                // The wrapper logs at error level on every interaction and then forwards only if
                // the screen passed onInteractWithShortContent. With a null callback, the log line
                // is still written.
                ShortContentViewHolder(
                    coroutineScope = scope,
                    binding = ItemFeedShortContentBinding.inflate(inflater, parent, false),
                    onUserInteract = { content ->
                        Logger.e("onUserInteract")
                        onInteractWithShortContent?.invoke(content)
                    }
                )
            }

            ItemType.STATISTICS_HIGHLIGHT -> HighlightViewHolder(
                ItemFeedStatisticsHighlightBinding.inflate(inflater, parent, false),
                onStatisticHighlightClick,
            )
            ItemType.GEO_WIDGET -> GeoWidgetViewHolder(
                ItemGeoWidgetBinding.inflate(inflater, parent, false),
                onAddGeoWidgetClick,
                onHideGeoWidgetClick,
            )
            ItemType.GEO_REPORT -> GeoReportViewHolder(
                lifecycle = lifecycle,
                binding = ItemFeedGeoReportBinding.inflate(inflater, parent, false),
                onShareGeoReportClick = onShareGeoReportClick,
                onRouteGeoReportClick = onRouteGeoReportClick,
                onPlacesGeoReportClick = onPlacesGeoReportClick,
            )
            else -> error("No holder for $itemType")
        }
    }

    // Dispatches on the item's class, and the first matching branch wins. Each cast uses as?, so a
    // holder of an unexpected class leaves the row unbound instead of throwing.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when {
            item is FeedItem.Header -> (holder as? HeaderViewHolder)?.bind(item)
            item is FeedItem.KnownPlace -> (holder as? KnownPlaceViewHolder)?.bind(item)
            // The three map kinds reuse MapViewHolder but each calls its own bind method, so the
            // holder is reset for whichever kind it now shows.
            item is FeedItem.UnknownPlace -> (holder as? MapViewHolder)?.bindHauntItem(item)
            item is FeedItem.Route -> (holder as? MapViewHolder)?.bindRouteItem(item)
            item is FeedItem.NoGeo -> (holder as? MapViewHolder)?.bindNoGeoItem(item)
            // Loader, Toggle and GeoWidget rows get no bind call. Their holders show only what was
            // set when they were created.
            item is FeedItem.Loader -> Unit
            item is FeedItem.DayActivity -> (holder as? DayActivityViewHolder)?.bind(item)
            item is FeedItem.Banner -> (holder as? PaywallViewHolder)?.bind(item)
            item is FeedItem.NoData -> (holder as? NoDataViewHolder)?.bindNoData(item)
            item is FeedItem.RouteCounter -> (holder as? RoutesCounterViewHolder)?.bind(item)
            item is FeedItem.Toggle -> Unit
            item is FeedItem.Menu -> (holder as? MenuViewHolder)?.bind(item)
            item is FeedItem.Error -> (holder as? ErrorViewHolder)?.bind(item)
            item is FeedItem.StatusCard -> (holder as? StatusCardViewHolder)?.bind(item)
            item is FeedItem.ArticleCarousel -> (holder as? ArticleCarouselViewHolder)?.bind(item)
            item is FeedItem.Event -> (holder as? EventViewHolder)?.bind(item)
            item is FeedItem.PedometerStatistics -> (holder as? PedometerViewHolder)?.bind(item)
            item is FeedItem.Whitelist -> (holder as? WhitelistViewHolder)?.bind(item)
            item is FeedItem.History -> (holder as? HistoryItemViewHolder)?.bind(item)
            item is FeedItem.TodayAppStatistics -> (holder as? StatisticsCardViewHolder)?.bind(item)
            item is FeedItem.ShortContentBase -> (holder as? ShortContentViewHolder)?.bind(item)
            item is FeedItem.StatisticsHighlight -> (holder as? HighlightViewHolder)?.bind(item)
            item is FeedItem.GeoWidget -> Unit
            item is FeedItem.GeoReport -> (holder as? GeoReportViewHolder)?.bindItem(item)
            else -> Unit
        }
    }

    // Sends the one-argument form through the two-argument override, so the filtering applies to
    // both.
    override fun submitList(list: List<FeedItem>?) {
        submitList(list, null)
    }

    /** The list without the items that have no holder yet (the feed passes a callback, the timeline none). */
    override fun submitList(list: List<FeedItem>?, commitCallback: Runnable?) {
        // Items for which itemTypeOf returns null are dropped before diffing, so itemCount and
        // every position refer to the filtered list. For example, [Header, X, Route] where X has
        // no ItemType becomes [Header, Route], with Route at position 1. A null list stays null
        // and clears the adapter.
        super.submitList(list?.filter { itemTypeOf(it) != null }, commitCallback)
    }

    // Walks from position down to 0, including position itself, and returns the nearest Header, or
    // null if none lies at or above it. A negative position returns null at once. A position at or
    // beyond itemCount throws from getItem.
    fun findHeaderBefore(position: Int): FeedItem.Header? {
        for (i in position downTo 0) {
            val item = getItem(i)
            if (item is FeedItem.Header) {
                return item
            }
        }
        return null
    }

    // The !! relies on submitList having removed every item itemTypeOf cannot classify. The
    // returned ordinal is what onCreateViewHolder decodes.
    override fun getItemViewType(position: Int): Int = itemTypeOf(getItem(position))!!.ordinal

    // Must stay in step with onCreateViewHolder and onBindViewHolder. A kind mapped here without a
    // holder branch throws at creation, while a kind missing here is silently filtered out of
    // every submitted list.
    private fun itemTypeOf(item: FeedItem): ItemType? = when (item) {
        is FeedItem.Header -> ItemType.HEADER
        is FeedItem.KnownPlace -> ItemType.KNOWN_PLACE
        is FeedItem.UnknownPlace -> ItemType.UNKNOWN_PLACE
        is FeedItem.NoGeo -> ItemType.NO_GEO
        is FeedItem.Route -> ItemType.ROUTE
        is FeedItem.Loader -> ItemType.LOADER
        is FeedItem.DayActivity -> ItemType.DAY_ACTIVITY
        is FeedItem.Banner -> ItemType.BANNER
        is FeedItem.RouteCounter -> ItemType.ROUTE_COUNTER
        is FeedItem.NoData -> ItemType.NO_DATA
        is FeedItem.Toggle -> ItemType.TOGGLE
        is FeedItem.Menu -> ItemType.MENU
        is FeedItem.Error -> ItemType.ERROR
        is FeedItem.StatusCard -> ItemType.STATUS_CARD
        is FeedItem.ArticleCarousel -> ItemType.ARTICLE_CAROUSEL
        is FeedItem.Event -> ItemType.EVENT
        is FeedItem.PedometerStatistics -> ItemType.PEDOMETER
        is FeedItem.Whitelist -> ItemType.WHITELIST
        is FeedItem.History -> ItemType.HISTORY
        is FeedItem.TodayAppStatistics -> ItemType.APP_STATISTICS
        is FeedItem.ShortContent -> ItemType.SHORT_CONTENT
        is FeedItem.StatisticsHighlight -> ItemType.STATISTICS_HIGHLIGHT
        // Compared by equality with FeedItem.GeoWidget rather than with an is check, unlike the
        // other branches.
        FeedItem.GeoWidget -> ItemType.GEO_WIDGET
        is FeedItem.GeoReport -> ItemType.GEO_REPORT
        else -> null
    }

    // Linear scan in list order that returns the first matching position. It returns null when
    // nothing matches or the list is empty.
    fun indexOfFirst(predicate: (FeedItem) -> Boolean): Int? {
        for (i in 0 until itemCount) {
            if (predicate(getItem(i)!!)) {
                return i
            }
        }
        return null
    }

    // Compares view types, so it matches the exact kind: asking for ROUTE skips UNKNOWN_PLACE and
    // NO_GEO rows even though they share MapViewHolder. Asking for BIG_MENU gives null, because
    // itemTypeOf has no branch producing it. The result is null when no row has the type.
    fun indexOfType(type: ItemType): Int? {
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == type.ordinal) {
                return i
            }
        }
        return null
    }

    // Ordinals serve as view types, and onCreateViewHolder reads entries back by index. Both
    // directions use this same enum at runtime, so reordering entries changes the numbers but
    // keeps the mapping consistent.
    internal enum class ItemType {
        HEADER,
        KNOWN_PLACE,
        UNKNOWN_PLACE,
        NO_GEO,
        ROUTE,
        LOADER,
        DAY_ACTIVITY,
        BANNER,
        NO_DATA,
        ROUTE_COUNTER,
        TOGGLE,
        /**
         * Has no branch in itemTypeOf or onCreateViewHolder, so no row takes this type.
         */
        BIG_MENU,
        MENU,
        ERROR,
        STATUS_CARD,
        HISTORY,
        APP_STATISTICS,
        ARTICLE_CAROUSEL,
        EVENT,
        PEDOMETER,
        SHORT_CONTENT,
        WHITELIST,
        STATISTICS_HIGHLIGHT,
        GEO_WIDGET,
        GEO_REPORT,
    }
}
