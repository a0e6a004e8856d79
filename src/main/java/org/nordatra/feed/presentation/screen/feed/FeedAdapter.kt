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
import unnamed.ArticleCarouselViewHolder
import unnamed.BigMenuViewHolder
import unnamed.BuyToggleViewHolder
import unnamed.DayActivityViewHolder
import unnamed.ErrorViewHolder
import unnamed.EventViewHolder
import unnamed.ExperimentFlag
import unnamed.FeedArticleCarouselBinding
import unnamed.FeedItem
import unnamed.GeoLocation
import unnamed.GeoReportViewHolder
import unnamed.GeoWidgetViewHolder
import unnamed.HeaderViewHolder
import unnamed.HighlightViewHolder
import unnamed.HistoryItemViewHolder
import unnamed.ItemBinding
import unnamed.ItemDiffCallback
import unnamed.ItemFeedAppStatisticsBinding
import unnamed.ItemFeedBigMenuBinding
import unnamed.ItemFeedDayActivityBinding
import unnamed.ItemFeedErrorBinding
import unnamed.ItemFeedEventBinding
import unnamed.ItemFeedGeoReportBinding
import unnamed.ItemFeedHeaderBinding
import unnamed.ItemFeedHistoryBinding
import unnamed.ItemFeedLoaderBinding
import unnamed.ItemFeedMapBinding
import unnamed.ItemFeedMenuBinding
import unnamed.ItemFeedNoDataBinding
import unnamed.ItemFeedPedometerBinding
import unnamed.ItemFeedShortContentBinding
import unnamed.ItemFeedStatisticsHighlightBinding
import unnamed.ItemFeedStatusCardBinding
import unnamed.ItemFeedToggleBinding
import unnamed.ItemFeedWhitelistBinding
import unnamed.ItemGeoWidgetBinding
import unnamed.KnownPlaceViewHolder
import unnamed.LoaderViewHolder
import unnamed.Logger
import unnamed.MapViewHolder
import unnamed.MenuViewHolder
import unnamed.NoDataViewHolder
import unnamed.PaywallViewHolder
import unnamed.PedometerViewHolder
import unnamed.RoutesCounterBinding
import unnamed.RoutesCounterViewHolder
import unnamed.ShortContentBase
import unnamed.ShortContentViewHolder
import unnamed.StatisticsCardViewHolder
import unnamed.StatusCardViewHolder
import unnamed.WhitelistViewHolder

/**
 * Feed list adapter that maps each FeedItem to one view holder kind, with the ItemType ordinal as
 * the RecyclerView view type. Callbacks with a null default are handed to the holders as null when
 * the screen does not pass them.
 */
internal class FeedAdapter(
    private val lifecycle: Lifecycle,
    private val onAddPlaceClick: (GeoLocation) -> Unit,
    private val onAddHauntPlaceClick: ((FeedItem.UnknownPlace) -> Unit)? = null,
    private val onTogglePaywallClick: (CompoundButton) -> Unit,
    private val onRouteClick: (FeedItem.Route) -> Unit,
    private val onNoGeoClick: (FeedItem.NoGeo) -> Unit,
    private val onUnlockRoutesClick: () -> Unit,
    private val fragmentManager: FragmentManager,
    private val onHistoryClick: (GeoLocation, Boolean) -> Unit,
    private val onShareClick: () -> Unit,
    private val onPaywallClick: ((CompoundButton) -> Unit)? = null,
    private val onBannerSwiped: (() -> Unit)? = null,
    private val onAppStatisticsClick: (() -> Unit)? = null,
    private val onArticleClick: ((FeedItem.ArticleCarousel.Article) -> Unit)? = null,
    private val onEventClick: ((FeedItem.Event) -> Unit)? = null,
    private val onRetryClick: (() -> Unit)? = null,
    private val onTurnOnNotificationsClick: ((Long, String) -> Unit)? = null,
    private val onKnownPlaceClick: (FeedItem.KnownPlace) -> Unit,
    private val onPedometerClick: (() -> Unit)? = null,
    private val onWhitelistCardClick: (() -> Unit)? = null,
    private val onStatisticHighlightClick: ((FeedItem.StatisticsHighlight) -> Unit)? = null,
    private val onInteractWithShortContent: ((ShortContentBase) -> Unit)? = null,
    private val onAddGeoWidgetClick: (() -> Unit)? = null,
    private val onHideGeoWidgetClick: (() -> Unit)? = null,
    private val onShareGeoReportClick: ((Bitmap) -> Unit)? = null,
    private val onRouteGeoReportClick: ((FeedItem.GeoReport.LongestRouteBlock.LongestRoute) -> Unit)? = null,
    private val onPlacesGeoReportClick: (() -> Unit)? = null,
    private val onAllArticlesClick: (() -> Unit)? = null,
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(ItemDiffCallback()), KoinComponent {

    private val experimentFlag: ExperimentFlag by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is always an ItemType ordinal from getItemViewType, so this lookup stays
        // in range as long as both sides use the same enum. Adding a FeedItem kind means adding an
        // ItemType entry, a branch here, and a branch in getItemViewType.
        val itemType = ItemType.entries[viewType]
        val inflater = LayoutInflater.from(parent.context)

        return when (itemType) {
            ItemType.HEADER -> HeaderViewHolder(
                ItemFeedHeaderBinding.inflate(inflater, parent, false)
            )
            ItemType.KNOWN_PLACE -> KnownPlaceViewHolder(
                binding = ItemBinding.inflate(inflater, parent, false),
                clickListener = onKnownPlaceClick,
                turnOnNotificationsClick = onTurnOnNotificationsClick,
            )
            // Route, NoGeo and UnknownPlace items share one holder class and layout. The item kind
            // is told apart only in onBindViewHolder, which calls a different bind method for
            // each.
            ItemType.ROUTE, ItemType.NO_GEO, ItemType.UNKNOWN_PLACE -> MapViewHolder(
                lifecycle = lifecycle,
                routeClick = onRouteClick,
                noGeoClick = onNoGeoClick,
                addPlaceClick = onAddPlaceClick,
                addHauntPlaceClick = onAddHauntPlaceClick,
                itemBinding = ItemFeedMapBinding.inflate(inflater, parent, false),
            )
            ItemType.LOADER -> LoaderViewHolder(
                ItemFeedLoaderBinding.inflate(inflater, parent, false)
            )
            ItemType.DAY_ACTIVITY -> DayActivityViewHolder(
                binding = ItemFeedDayActivityBinding.inflate(inflater, parent, false),
            )

            // The holder is built by a factory that takes the parent and does its own inflation,
            // unlike the other items, which inflate a binding here.
            ItemType.BANNER -> PaywallViewHolder.create(
                parent = parent,
                fragmentManager = fragmentManager,
                lifecycle = lifecycle,
            )

            ItemType.NO_DATA -> NoDataViewHolder(
                binding = ItemFeedNoDataBinding.inflate(inflater, parent, false),
            )
            ItemType.ROUTE_COUNTER -> RoutesCounterViewHolder(
                binding = RoutesCounterBinding.inflate(inflater, parent, false),
                unlockClickListener = onUnlockRoutesClick,
            )
            ItemType.TOGGLE -> BuyToggleViewHolder(
                binding = ItemFeedToggleBinding.inflate(inflater, parent, false),
                togglePaywallClick = onTogglePaywallClick,
            )
            ItemType.BIG_MENU -> BigMenuViewHolder(
                ItemFeedBigMenuBinding.inflate(inflater, parent, false),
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
            ItemType.HISTORY -> HistoryItemViewHolder(
                binding = ItemFeedHistoryBinding.inflate(inflater, parent, false),
                historyClick = onHistoryClick,
            )
            ItemType.APP_STATISTICS -> StatisticsCardViewHolder(
                context = parent.context,
                binding = ItemFeedAppStatisticsBinding.inflate(inflater, parent, false),
                appStatisticsClick = onAppStatisticsClick,
            )
            ItemType.ARTICLE_CAROUSEL -> ArticleCarouselViewHolder(
                context = parent.context,
                binding = FeedArticleCarouselBinding.inflate(inflater, parent, false),
                articleClick = onArticleClick,
                allArticlesClick = onAllArticlesClick
            )
            ItemType.EVENT -> EventViewHolder(
                binding = ItemFeedEventBinding.inflate(inflater, parent, false),
                eventClick = onEventClick,
            )
            ItemType.PEDOMETER -> PedometerViewHolder(
                ItemFeedPedometerBinding.inflate(inflater, parent, false),
                onPedometerClick,
            )
            ItemType.SHORT_CONTENT -> {
                // All short-content holders share the lifecycle's coroutine scope, so their work
                // is cancelled when that lifecycle is destroyed, not when a holder is recycled.
                val scope = lifecycle.coroutineScope
                ShortContentViewHolder(
                    coroutineScope = scope,
                    binding = ItemFeedShortContentBinding.inflate(inflater, parent, false),
                    onUserInteract = { content ->
                        Logger.e("onUserInteract")
                        onInteractWithShortContent?.invoke(content)
                    }
                )
            }

            ItemType.WHITELIST -> WhitelistViewHolder(
                ItemFeedWhitelistBinding.inflate(inflater, parent, false),
                onWhitelistCardClick,
            )

            ItemType.STATISTICS_HIGHLIGHT -> HighlightViewHolder(
                binding = ItemFeedStatisticsHighlightBinding.inflate(inflater, parent, false),
                highlightClick = onStatisticHighlightClick,
            )
            ItemType.GEO_WIDGET -> GeoWidgetViewHolder(
                binding = ItemGeoWidgetBinding.inflate(inflater, parent, false),
                addGeoWidgetClick = onAddGeoWidgetClick,
                hideGeoWidgetClick = onHideGeoWidgetClick,
            )
            ItemType.GEO_REPORT -> GeoReportViewHolder(
                lifecycle = lifecycle,
                binding = ItemFeedGeoReportBinding.inflate(inflater, parent, false),
                shareClick = onShareGeoReportClick,
                routeClick = onRouteGeoReportClick,
                placesClick = onPlacesGeoReportClick,
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Each cast uses as?, so a holder that does not match its item is left unbound instead of
        // throwing.
        when {
            item is FeedItem.Header -> (holder as? HeaderViewHolder)?.bind(item)
            item is FeedItem.KnownPlace -> (holder as? KnownPlaceViewHolder)?.bind(item)
            item is FeedItem.UnknownPlace -> (holder as? MapViewHolder)?.bindUnknownPlace(item)
            item is FeedItem.Route -> (holder as? MapViewHolder)?.bindRoute(item)
            item is FeedItem.NoGeo -> (holder as? MapViewHolder)?.bindNoGeo(item)
            // Loader, Toggle and GeoWidget have no per-item data to show, so their holders are
            // fully set up when they are created.
            item is FeedItem.Loader -> Unit
            item is FeedItem.DayActivity -> (holder as? DayActivityViewHolder)?.bind(item)
            item is FeedItem.Banner -> (holder as? PaywallViewHolder)?.bind(item)
            item is FeedItem.NoData -> (holder as? NoDataViewHolder)?.bind(item)
            item is FeedItem.RouteCounter -> (holder as? RoutesCounterViewHolder)?.bind(item)
            item is FeedItem.Toggle -> Unit
            item is FeedItem.BigMenu -> (holder as? BigMenuViewHolder)?.bind(item)
            item is FeedItem.Menu2 -> (holder as? MenuViewHolder)?.bind(item)
            item is FeedItem.RetryableError -> (holder as? ErrorViewHolder)?.bind(item)
            item is FeedItem.StatusCard -> (holder as? StatusCardViewHolder)?.bind(item)
            item is FeedItem.History -> (holder as? HistoryItemViewHolder)?.bind(item)
            item is FeedItem.TodayAppStatistics -> (holder as? StatisticsCardViewHolder)?.bind(item)
            item is FeedItem.ArticleCarousel -> (holder as? ArticleCarouselViewHolder)?.bind(item)
            item is FeedItem.Event -> (holder as? EventViewHolder)?.bind(item)
            item is FeedItem.PedometerStatistics -> (holder as? PedometerViewHolder)?.bind(item)
            item is FeedItem.ShortContent -> (holder as? ShortContentViewHolder)?.bind(item)
            item is FeedItem.Whitelist -> (holder as? WhitelistViewHolder)?.bind(item)
            item is FeedItem.StatisticsHighlight -> (holder as? HighlightViewHolder)?.bind(item)
            item is FeedItem.GeoWidget -> Unit
            item is FeedItem.GeoReport -> (holder as? GeoReportViewHolder)?.bind(item)
            else -> Unit
        }
    }

    // A String payload only refreshes the map-based items; other payloads are ignored.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        if (payloads.isEmpty()) {
            // With no payloads, the base implementation falls through to the full two-argument
            // bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read. If RecyclerView has merged several payloads for one
            // position, the later ones are dropped. A non-empty list whose first entry is not a
            // String does no bind at all, so the old content stays on screen.
            val payload = payloads[0]
            if (payload is String) {
                when (getItem(position)) {
                    is FeedItem.UnknownPlace -> (holder as? MapViewHolder)?.bindUnknownPlacePayload(payload)
                    is FeedItem.Route -> (holder as? MapViewHolder)?.bindPayload(payload)
                    is FeedItem.NoGeo -> (holder as? MapViewHolder)?.bindPayload(payload)
                    else -> Unit
                }
            }
        }
    }

    // The search starts at position itself and goes back toward 0. For example, with headers at 0
    // and 4, position 6 returns the header at 4, and position 4 returns that same header. Position
    // must be below itemCount, otherwise getItem throws. The result is null when no header comes
    // at or before it.
    fun findHeaderBefore(position: Int): FeedItem.Header? {
        for (i in position downTo 0) {
            val item = getItem(i)
            if (item is FeedItem.Header) {
                return item
            }
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // The when is used as an expression without else, so the compiler requires every FeedItem
        // case here. A new FeedItem kind fails to build until it gets a view type.
        return when (getItem(position)) {
            is FeedItem.Header -> ItemType.HEADER
            is FeedItem.KnownPlace -> ItemType.KNOWN_PLACE
            is FeedItem.UnknownPlace -> ItemType.UNKNOWN_PLACE
            is FeedItem.Route -> ItemType.ROUTE
            is FeedItem.Loader -> ItemType.LOADER
            is FeedItem.NoGeo -> ItemType.NO_GEO
            is FeedItem.DayActivity -> ItemType.DAY_ACTIVITY
            is FeedItem.Banner -> ItemType.BANNER
            is FeedItem.RouteCounter -> ItemType.ROUTE_COUNTER
            is FeedItem.NoData -> ItemType.NO_DATA
            is FeedItem.Toggle -> ItemType.TOGGLE
            is FeedItem.BigMenu -> ItemType.BIG_MENU
            is FeedItem.Menu2 -> ItemType.MENU
            is FeedItem.RetryableError -> ItemType.ERROR
            is FeedItem.StatusCard -> ItemType.STATUS_CARD
            is FeedItem.History -> ItemType.HISTORY
            is FeedItem.TodayAppStatistics -> ItemType.APP_STATISTICS
            is FeedItem.ArticleCarousel -> ItemType.ARTICLE_CAROUSEL
            is FeedItem.Event -> ItemType.EVENT
            is FeedItem.PedometerStatistics -> ItemType.PEDOMETER
            is FeedItem.ShortContent -> ItemType.SHORT_CONTENT
            is FeedItem.Whitelist -> ItemType.WHITELIST
            is FeedItem.StatisticsHighlight -> ItemType.STATISTICS_HIGHLIGHT
            // This branch is matched by equality, not by an is check like the others, so it
            // matches only the value FeedItem.GeoWidget itself.
            FeedItem.GeoWidget -> ItemType.GEO_WIDGET
            is FeedItem.GeoReport -> ItemType.GEO_REPORT
        }.ordinal
    }

    // Returns the first matching index, or null instead of -1 when nothing matches or the list is
    // empty.
    fun indexOfFirst(predicate: (FeedItem) -> Boolean): Int? {
        for (i in 0 until itemCount) {
            if (predicate(getItem(i)!!)) {
                return i
            }
        }
        return null
    }

    // Matches on view type, so ROUTE finds only Route items. It does not find UnknownPlace or
    // NoGeo items, even though they share a holder.
    fun indexOfType(type: ItemType): Int? {
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == type.ordinal) {
                return i
            }
        }
        return null
    }

    // The ordinal of each entry is the view type, so the order of these entries only has to agree
    // within a running process. Any code that stores or compares view types must go through
    // ordinal, as indexOfType does.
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
