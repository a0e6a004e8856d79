package unnamed

import android.content.Context

/** How often the parent opened the feed. */
interface FeedCounterProvider {
    fun getFeedOpenings(): Int

    fun registerFeedOpening()
}

/** How often the parent opened a route. */
interface RouteCounterProvider {
    fun getRouteOpenings(): Int

    fun registerRouteOpening()
}

/** Both counters, kept in the app's preferences. */
class FeedCounterInteractor(context: Context) : FeedCounterProvider, RouteCounterProvider {
    private val preferences = context.getSharedPreferences("feed_counters", Context.MODE_PRIVATE)
    private var feedCount by intPreference(preferences, "feed_openings", 0)
    private var routeCount by intPreference(preferences, "route_openings", 0)

    override fun getFeedOpenings(): Int = feedCount

    override fun registerFeedOpening() {
        feedCount++
    }

    override fun getRouteOpenings(): Int = routeCount

    override fun registerRouteOpening() {
        routeCount++
    }
}
