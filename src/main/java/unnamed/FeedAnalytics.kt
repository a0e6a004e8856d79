package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * The feed's analytics as the feed's items delegate sends them (for a family with a bought
 * license): the article and app-statistics blocks once each when they first arrive, and the feed's
 * update, its banner and its routes counter once a session. The event names are those of
 * RoutesHistoryAnalytics, the routes history's version of these events.
 */
class FeedAnalytics(
    private val analyticsTracker: AnalyticsTracker,
) {
    private var feedShown = false
    private var bannerShown = false
    private var routeCounterShown = false
    private var articlesBlockDownloaded = false
    private var appStatsBlockDownloaded = false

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
}
