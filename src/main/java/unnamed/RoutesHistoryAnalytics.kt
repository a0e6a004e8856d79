/*
 * Sends feed and routes-history UI events to AnalyticsTracker, mostly as fixed event names with
 * the alsoToOffline and onlyFirebase flags set per event. Some events carry parameters built from
 * the arguments. The three tooltip events share trackTooltip, which adds the referrer and a count
 * from StatusSource. Boolean fields make some events fire once: the screen-shown and monetization
 * events fire once until resetSessionFlags, and the two block-downloaded events fire once per
 * instance. onFeedItemShown turns each reported feed item into a block_viewed map through
 * proceedEventCard or proceedArticleCarouselEvent.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

class RoutesHistoryAnalytics(
    private val analyticsTracker: AnalyticsTracker,
    private val referrer: String,
    private val sharingRouteInteractor: StatusSource
) {
    /**
     * Each flag blocks repeats of one event after it has been sent. resetSessionFlags clears the
     * first four of them.
     */
    private var routesHistoryScreenShown: Boolean = false
    private var monetizationBlockShown: Boolean = false
    private var monetizationBlockSwiped: Boolean = false
    private var monetizationEnableClicked: Boolean = false
    /**
     * These two flags are set in onFeedItemsLoaded and never cleared by resetSessionFlags, so
     * their events are sent at most once per instance.
     */
    private var articlesBlockDownloaded: Boolean = false
    private var appStatsBlockDownloaded: Boolean = false

    companion object

    /**
     * getCount is read at call time, so each tooltip event carries the count current when it is
     * sent, together with the referrer given to the constructor.
     */
    private fun trackTooltip(tooltipEventName: String) = analyticsTracker.trackEventWithParams(
        eventName = tooltipEventName,
        parameters = mapOf(
            "from" to this.referrer,
            "open_count" to this.sharingRouteInteractor.getCount()
        ),
        alsoToOffline = true,
        onlyFirebase = true
    )

    fun onGeoCardShareClicked() {
        analyticsTracker.trackEvent(
            eventName = "geo_card_share_clicked",
            alsoToOffline = true,
            onlyFirebase = true
        )
    }

    fun onRouteShareClicked() {
        analyticsTracker.trackEvent(
            eventName = "route_share_clicked",
            alsoToOffline = true,
            onlyFirebase = true
        )
    }

    /**
     * The "from" parameter is always "map", whatever the caller.
     */
    fun onRoutesHistoryOpened() {
        analyticsTracker.trackEventWithParams(
            eventName = "open_function_routes_history",
            parameters = mapOf("from" to "map"),
            alsoToOffline = true
        )
    }

    fun onPedometerClick() {
        analyticsTracker.trackEventWithParams(
            eventName = "pedometer_click",
            parameters = mapOf("ar" to "feed")
        )
    }

    /**
     * The highlight's type is sent under the key "ar".
     */
    fun onAppStatsHighlightClick(highlight: FeedItem.StatisticsHighlight) {
        analyticsTracker.trackEventWithParams(
            eventName = "app_stats_highlight_click",
            parameters = mapOf("ar" to highlight.type))
    }
    /**
     * All three tooltip events go through trackTooltip and differ only in event name.
     */
    fun onRouteShareTooltipClicked() = trackTooltip("route_share_tooltip_clicked")
    fun onRouteShareTooltipHidden() = trackTooltip("route_share_tooltip_hidden")
    fun onRouteShareTooltipShown() = trackTooltip("route_share_tooltip_shown")

    fun onWhitelistClicked() {
        analyticsTracker.trackEventWithParams(
            eventName = "whitelist_clicked",
            parameters = mapOf("ar" to "feed"),
            alsoToOffline = true
        )
    }

    fun onRoutesHistoryMoreRoutesClicked() {
        analyticsTracker.trackEvent(
            eventName = "routes_history_more_routes_clicked",
            alsoToOffline = true
        )
    }

    fun onRoutesHistoryMoreRoutesShown() {
        analyticsTracker.trackEvent(
            eventName = "routes_history_more_routes_shown",
            alsoToOffline = true
        )
    }

    fun onRoutesHistoryUpdatePingoScreenShown() {
        analyticsTracker.trackEvent(
            eventName = "routes_history_update_pingo_screen_shown",
            alsoToOffline = true
        )
    }

    fun onArticleCarouselLinkClick() {
        analyticsTracker.trackEvent(
            eventName = "articleCarousel_link_click",
        )
    }

    fun onArticlesBlockClicked(id: Int, title: String) {
        analyticsTracker.trackEventWithParams(
            eventName = "articles_block_clicked",
            parameters = mapOf(
                "articleId" to id,
                "title" to title
            ),
            alsoToOffline = true
        )
    }

    /**
     * Called only from onFeedItemsLoaded, under the articlesBlockDownloaded guard.
     */
    private fun trackArticlesBlockDownloaded(articlesCount: Int) {
        analyticsTracker.trackEventWithParams(
            eventName = "articles_block_downloaded",
            parameters = mapOf("articlesCount" to articlesCount),
            alsoToOffline = true
        )
    }
    private fun trackAppStatsBlockDownloaded(
        totalTime: Int,
        appsCount: Int,
    ) {
        analyticsTracker.trackEventWithParams(
            eventName = "appstat_block_downloaded",
            parameters = mapOf(
                "totalTime" to totalTime,
                "applicationsCount" to appsCount
            ),
            alsoToOffline = true
        )
    }

    /**
     * A null event type is sent as "unknown" here, while onFeedItemShown sends an empty string for
     * the same case.
     */
    fun onFeedEventClicked(event: FeedItem.Event) {
        analyticsTracker.trackEventWithParams(
            eventName = "feed_event_clicked",
            parameters = mapOf("type" to (event.type ?: "unknown")),
            alsoToOffline = true
        )
    }

    fun onFeedCollapsedFromFull() {
        analyticsTracker.trackEvent(
            "feed_collapsed_from_full",
            alsoToOffline = true,
            onlyFirebase = true
        )
    }

    fun onFeedOpenedFull() {
        analyticsTracker.trackEvent(
            "feed_opened_full",
            alsoToOffline = true,
            onlyFirebase = true
        )
    }

    /**
     * Both durations are measured against one reading of the current time. Example: now 10000,
     * loadTime 9200 and requestStartTime 8500 give loading_time 800 and rendering_time 1500.
     */
    fun onRoutesHistoryLoadSuccess(
        loadTime: Long,
        requestStartTime: Long,
        loadedRoutes: Int,
        loadedDays: Int,
        loadedDepth: Int
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        analyticsTracker.trackEventWithParams(
            eventName = "routes_history_load_success",
            parameters = hashMapOf(
                "loading_time" to (currentTimeMillis - loadTime),
                "rendering_time" to (currentTimeMillis - requestStartTime),
                "loaded_routes" to loadedRoutes,
                "loaded_days" to loadedDays,
                "loaded_depth" to loadedDepth
            ),
            alsoToOffline = true
        )
    }

    /**
     * Only the first call after construction or after resetSessionFlags sends the event.
     */
    fun onRoutesHistoryScreenShown() {
        if (!this.routesHistoryScreenShown) {
            this.routesHistoryScreenShown = true
            analyticsTracker.trackEvent(
                eventName = "routes_history_screen_shown",
                alsoToOffline = true
            )
        }
    }

    /**
     * The article and app-stats download flags are left as they are, so those events do not fire
     * again after a reset.
     */
    fun resetSessionFlags() {
        this.routesHistoryScreenShown = false
        this.monetizationBlockShown = false
        this.monetizationBlockSwiped = false
        this.monetizationEnableClicked = false
    }

    /**
     * true maps to "service_unavailable" and false to "no_internet".
     */
    fun onRoutesHistoryRouteLoadFailed(isInternetConnected: Boolean) {
        analyticsTracker.trackEventWithParams(
            eventName = "routes_history_route_load_failed",
            parameters = hashMapOf("reason" to (if (isInternetConnected) "service_unavailable" else "no_internet")),
            alsoToOffline = true
        )
    }

    /**
     * Same once-per-session guard as onRoutesHistoryScreenShown. It is cleared by
     * resetSessionFlags.
     */
    fun onMonetizationBlockEnableClicked() {
        if (!this.monetizationEnableClicked) {
            this.monetizationEnableClicked = true
            analyticsTracker.trackEvent(
                eventName = "routes_history_monetization_block_enable_clicked",
                alsoToOffline = true
            )
        }
    }

    /**
     * Sends the event once until resetSessionFlags clears monetizationBlockShown.
     */
    fun onMonetizationBlockShown() {
        if (!this.monetizationBlockShown) {
            this.monetizationBlockShown = true
            analyticsTracker.trackEvent(
                eventName = "routes_history_monetization_block_shown",
                alsoToOffline = true
            )
        }
    }

    /**
     * Sends the event once until resetSessionFlags clears monetizationBlockSwiped.
     */
    fun onMonetizationBlockSwipe() {
        if (!this.monetizationBlockSwiped) {
            this.monetizationBlockSwiped = true
            analyticsTracker.trackEvent(
                eventName = "routes_history_monetization_block_swipe",
                alsoToOffline = true
            )
        }
    }

    /** A route chosen in the feed or its geo report (no event of the first commit names it: a guess). */
    fun onRouteSelected() {
        analyticsTracker.trackEvent("routes_history_route_selected", alsoToOffline = true)
    }

    fun onRoutesHistoryPlaceClick() {
        analyticsTracker.trackEvent("routes_history_place_click")
    }

    /**
     * true is reported as "on" and false as "off".
     */
    fun onRoutesHistoryPlaceNotificationOn(success: Boolean) {
        analyticsTracker.trackEventWithParams(
            eventName = "routes_history_place_notification_on",
            parameters = mapOf("result" to (if (success) "on" else "off"))
        )
    }

    fun onRoutesHistoryPullToRefresh() {
        analyticsTracker.trackEvent(
            eventName = "routes_history_pull_to_refresh",
            alsoToOffline = true
        )
    }

    fun onRoutesHistoryRating(
        routeId: Long,
        rating: Int,
        selectedOptions: List<String>,
        comment: String,
        mapProvider: String,
        childData: Map<String, Any>
    ) {
        // selectedOptions is sent as an array, and childData goes in as a nested map under
        // "child".
        analyticsTracker.trackEventWithParams(
            eventName = "routes_history_rating",
            parameters = hashMapOf(
                "route_id" to routeId,
                "rating" to rating,
                "rating\u0421ategory" to selectedOptions.toTypedArray(),
                "comment" to comment,
                "mapProvider" to mapProvider,
                "child" to childData
            ),
            alsoToOffline = true
        )
    }

    fun onFeedItemShown(item: FeedItem, index: Int) {
        // when takes the first matching branch, so an item that fits more than one listed type
        // gets the earlier branch's block name. Only Event, ShortContentBase, StatisticsHighlight
        // and ArticleCarousel fill "type"; the rest send it empty. Example: a Route at index 3
        // gives block_name=route, index=3, type="".
        val params = when (item) {
            is FeedItem.StatusCard -> proceedEventCard("geo_status", index, "")
            is FeedItem.KnownPlace, is FeedItem.UnknownPlace -> proceedEventCard("place", index, "")
            is FeedItem.TodayAppStatistics -> proceedEventCard("appStatistics", index, "")
            is FeedItem.Route -> proceedEventCard("route", index, "")
            is FeedItem.History -> proceedEventCard("movingHistoryCard", index, "")
            is FeedItem.ArticleCarousel -> proceedArticleCarouselEvent(index, item.articles)
            is FeedItem.Event -> proceedEventCard("event", index, item.type ?: "")
            is FeedItem.PedometerStatistics -> proceedEventCard("pedometer", index, "")
            is FeedItem.ShortContentBase -> proceedEventCard("card", index, item.id.toString())
            is FeedItem.StatisticsHighlight -> proceedEventCard("app_stats_highlight", index, item.type)
            is FeedItem.Whitelist -> proceedEventCard("whitelist", index, "")
            // This branch compares the item for equality with FeedItem.GeoWidget instead of
            // checking its type.
            FeedItem.GeoWidget -> proceedEventCard("geo_widget", index, "")
            is FeedItem.GeoReport -> proceedEventCard("child_report", index, "")
            // Other items are not reported
            else -> return
        }
        // Reached only for the listed item kinds; any other kind returns before this call.
        analyticsTracker.trackEventWithParams(
            eventName = "block_viewed",
            parameters = params,
            alsoToOffline = true,
            onlyFirebase = true
        )
    }

    fun onChildReportLongRouteClicked() {
        analyticsTracker.trackEvent(
            eventName = "child_report_long_route"
        )
    }

    fun onChildReportRecommendedPlaceClicked() {
        analyticsTracker.trackEvent(
            eventName = "child_report_recommended_place"
        )
    }

    fun onGeoWidgetClick() {
        analyticsTracker.trackEventWithParams(
            eventName = "geo_widget_click",
            parameters = mapOf("ar" to "feed"),
            alsoToOffline = true
        )
    }

    fun onGeoWidgetCloseClick() {
        analyticsTracker.trackEvent("geo_widget_click_close")
    }
    /**
     * Each block's event uses the first matching item in the first list that contains one. The
     * flag is set only after tracking, so a list without the block leaves the event pending for a
     * later call. Example: a carousel with 4 articles sends articlesCount=4.
     */
    fun onFeedItemsLoaded(items: List<FeedItemModel>){
        if(!articlesBlockDownloaded) {
            items.filterIsInstance<FeedItemModel.ArticleCarousel>().firstOrNull()?.let {
                trackArticlesBlockDownloaded(it.articles.size)
                articlesBlockDownloaded = true
            }
        }
        if(!appStatsBlockDownloaded) {
            // Only the first TodayAppStatistics item is used. Its totalTimeSeconds is sent as
            // "totalTime".
            items.filterIsInstance<FeedItemModel.TodayAppStatistics>().firstOrNull()?.let {
                trackAppStatsBlockDownloaded(it.totalTimeSeconds, it.appsCount)
                appStatsBlockDownloaded = true
            }
        }
    }

    /**
     * The article ids are joined with ", ". Example: ids 7, 12 and 30 give "7, 12, 30", and an
     * empty list gives "".
     */
    private fun proceedArticleCarouselEvent(
        index: Int,
        articles: List<FeedItem.ArticleCarousel.Article>
    ): Map<String, String> = mapOf(
        "block_name" to "articleCarousel",
        "index" to index.toString(),
        "type" to articles.map { it.id }
            .joinToString(separator = ", ") { it.toString() }
    )

    /**
     * All values are strings, with the index written in decimal, so every block_viewed event has
     * the same three keys.
     */
    private fun proceedEventCard(
        name: String,
        index: Int,
        type: String
    ): Map<String, String> = mapOf(
        "block_name" to name,
        "index" to index.toString(),
        "type" to type
    )
}
