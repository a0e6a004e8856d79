package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * The feed's analytics as the feed's items delegate and FeedViewModel send them: the article and
 * app-statistics blocks once each when they first arrive (for a family with a bought license), the
 * feed's update, its banner, its routes counter and the monetization switch once a session (until
 * resetSessionFlags), and the feed's clicks. The event names are those of RoutesHistoryAnalytics,
 * the routes history's version of these events, written there against another version of FeedItem.
 */
class FeedAnalytics(
    private val analyticsTracker: AnalyticsTracker,
) {
    private var feedShown = false
    private var bannerShown = false
    private var routeCounterShown = false
    private var articlesBlockDownloaded = false
    private var appStatsBlockDownloaded = false
    private var monetizationEnableClicked = false

    fun trackFeedItems(items: List<FeedItemModel>) {
        if (!articlesBlockDownloaded) {
            items.filterIsInstance<FeedItemModel.ArticleCarousel>().firstOrNull()?.let {
                analyticsTracker.trackEventWithParams(
                    eventName = "articles_block_downloaded",
                    parameters = mapOf("articlesCount" to it.articles.size),
                    alsoToOffline = true,
                )
                articlesBlockDownloaded = true
            }
        }
        if (!appStatsBlockDownloaded) {
            items.filterIsInstance<FeedItemModel.TodayAppStatistics>().firstOrNull()?.let {
                analyticsTracker.trackEventWithParams(
                    eventName = "appstat_block_downloaded",
                    parameters = mapOf(
                        "totalTime" to it.totalTimeSeconds,
                        "applicationsCount" to it.appsCount,
                    ),
                    alsoToOffline = true,
                )
                appStatsBlockDownloaded = true
            }
        }
    }

    fun trackUpdate() {
        if (feedShown) return
        feedShown = true
        analyticsTracker.trackEvent(eventName = "routes_history_screen_shown", alsoToOffline = true)
    }

    fun trackBannerShown() {
        if (bannerShown) return
        bannerShown = true
        analyticsTracker.trackEvent(eventName = "routes_history_monetization_block_shown", alsoToOffline = true)
    }

    fun trackRouteCounterShown() {
        if (routeCounterShown) return
        routeCounterShown = true
        analyticsTracker.trackEvent(eventName = "routes_history_more_routes_shown", alsoToOffline = true)
    }

    /** The feed's screen shown: the same once-a-session event as the feed's first update. */
    fun onRoutesHistoryScreenShown() = trackUpdate()

    /** Clears the once-a-session guards; the blocks' download events stay sent. */
    fun resetSessionFlags() {
        feedShown = false
        bannerShown = false
        routeCounterShown = false
        monetizationEnableClicked = false
    }

    fun onMonetizationBlockEnableClicked() {
        if (monetizationEnableClicked) return
        monetizationEnableClicked = true
        analyticsTracker.trackEvent(eventName = "routes_history_monetization_block_enable_clicked", alsoToOffline = true)
    }

    fun onRoutesHistoryOpened() {
        analyticsTracker.trackEventWithParams(
            eventName = "open_function_routes_history",
            parameters = mapOf("from" to "map"),
            alsoToOffline = true,
        )
    }

    /** The timeline's old-child-app screen (the child's app must be updated). */
    fun onRoutesHistoryUpdatePingoScreenShown() =
        analyticsTracker.trackEvent(eventName = "routes_history_update_pingo_screen_shown", alsoToOffline = true)

    fun onRoutesHistoryPullToRefresh() =
        analyticsTracker.trackEvent(eventName = "routes_history_pull_to_refresh", alsoToOffline = true)

    fun onFeedOpenedFull() =
        analyticsTracker.trackEvent("feed_opened_full", alsoToOffline = true, onlyFirebase = true)

    fun onFeedCollapsedFromFull() =
        analyticsTracker.trackEvent("feed_collapsed_from_full", alsoToOffline = true, onlyFirebase = true)

    fun onGeoCardShareClicked() =
        analyticsTracker.trackEvent("geo_card_share_clicked", alsoToOffline = true, onlyFirebase = true)

    fun onGeoWidgetClick() = analyticsTracker.trackEventWithParams(
        eventName = "geo_widget_click",
        parameters = mapOf("ar" to "feed"),
        alsoToOffline = true,
    )

    fun onGeoWidgetCloseClick() = analyticsTracker.trackEvent("geo_widget_click_close")

    fun onArticleCarouselLinkClick() = analyticsTracker.trackEvent("articleCarousel_link_click")

    fun onArticlesBlockClicked(id: Int, title: String) = analyticsTracker.trackEventWithParams(
        eventName = "articles_block_clicked",
        parameters = mapOf("articleId" to id, "title" to title),
        alsoToOffline = true,
    )

    fun onAppStatsHighlightClick(highlight: FeedItem.StatisticsHighlight) =
        analyticsTracker.trackEventWithParams("app_stats_highlight_click", mapOf("ar" to highlight.type))

    fun onWhitelistClicked() = analyticsTracker.trackEventWithParams(
        eventName = "whitelist_clicked",
        parameters = mapOf("ar" to "feed"),
        alsoToOffline = true,
    )

    /** A route chosen in the feed or its geo report (no event of the first commit names it: a guess). */
    fun onRouteSelected() =
        analyticsTracker.trackEvent("routes_history_route_selected", alsoToOffline = true)

    fun onRoutesHistoryMoreRoutesClicked() =
        analyticsTracker.trackEvent("routes_history_more_routes_clicked", alsoToOffline = true)

    fun onRoutesHistoryPlaceClick() = analyticsTracker.trackEvent("routes_history_place_click")

    fun onRoutesHistoryPlaceNotificationOn(success: Boolean) = analyticsTracker.trackEventWithParams(
        eventName = "routes_history_place_notification_on",
        parameters = mapOf("result" to if (success) "on" else "off"),
    )

    fun onRoutesHistoryRouteLoadFailed(isInternetConnected: Boolean) = analyticsTracker.trackEventWithParams(
        eventName = "routes_history_route_load_failed",
        parameters = mapOf("reason" to if (isInternetConnected) "service_unavailable" else "no_internet"),
        alsoToOffline = true,
    )

    fun onChildReportRecommendedPlaceClicked() = analyticsTracker.trackEvent("child_report_recommended_place")

    /** A null event type is sent as "unknown" here, and as an empty type when the event is shown. */
    fun onFeedEventClicked(event: FeedItem.Event) = analyticsTracker.trackEventWithParams(
        eventName = "feed_event_clicked",
        parameters = mapOf("type" to (event.type ?: "unknown")),
        alsoToOffline = true,
    )

    /** A block shown in the feed, by its block name, place in the list and id or type. */
    fun onFeedItemShown(item: FeedItem, index: Int) {
        val (blockName, type) = when (item) {
            is FeedItem.StatusCard -> "geo_status" to ""
            is FeedItem.KnownPlace, is FeedItem.UnknownPlace -> "place" to ""
            is FeedItem.TodayAppStatistics -> "appStatistics" to ""
            is FeedItem.Route -> "route" to ""
            is FeedItem.History -> "movingHistoryCard" to ""
            is FeedItem.ArticleCarousel -> "articleCarousel" to item.articles.joinToString(", ") { it.id.toString() }
            is FeedItem.Event -> "event" to (item.type ?: "")
            is FeedItem.PedometerStatistics -> "pedometer" to ""
            is FeedItem.ShortContentBase -> "card" to item.id.toString()
            is FeedItem.StatisticsHighlight -> "app_stats_highlight" to item.type
            is FeedItem.Whitelist -> "whitelist" to ""
            FeedItem.GeoWidget -> "geo_widget" to ""
            is FeedItem.GeoReport -> "child_report" to ""
            // Other items are not reported.
            else -> return
        }
        analyticsTracker.trackEventWithParams(
            eventName = "block_viewed",
            parameters = mapOf("block_name" to blockName, "index" to index.toString(), "type" to type),
            alsoToOffline = true,
            onlyFirebase = true,
        )
    }

    fun onRouteShareClicked() = analyticsTracker.trackEvent(
        eventName = "route_share_clicked",
        alsoToOffline = true,
        onlyFirebase = true,
    )

    /**
     * The route share tooltip's events (RoutesHistoryAnalytics' trackTooltip): from the routes
     * history, whose timeline opens the route screen, with how often the route screen was opened.
     */
    fun onRouteShareTooltipClicked(openCount: Int) = trackTooltip("route_share_tooltip_clicked", openCount)
    fun onRouteShareTooltipHidden(openCount: Int) = trackTooltip("route_share_tooltip_hidden", openCount)
    fun onRouteShareTooltipShown(openCount: Int) = trackTooltip("route_share_tooltip_shown", openCount)

    private fun trackTooltip(tooltipEventName: String, openCount: Int) = analyticsTracker.trackEventWithParams(
        eventName = tooltipEventName,
        parameters = mapOf("from" to "routes_history", "open_count" to openCount),
        alsoToOffline = true,
        onlyFirebase = true,
    )

    fun onRoutesHistoryRating(
        routeId: Long,
        rating: Int,
        selectedOptions: List<String>,
        comment: String,
        mapProvider: String,
        childData: Map<String, Any>,
    ) = analyticsTracker.trackEventWithParams(
        eventName = "routes_history_rating",
        parameters = hashMapOf(
            "route_id" to routeId,
            "rating" to rating,
            "rating\u0421ategory" to selectedOptions.toTypedArray(),
            "comment" to comment,
            "mapProvider" to mapProvider,
            "child" to childData,
        ),
        alsoToOffline = true,
    )
}
