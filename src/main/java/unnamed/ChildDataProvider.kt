package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * The realtime points' analytics (RealtimeModule binds it as VisibilityCallback): the map's normal
 * mode tells it each state whether the points show and why not; an event goes out only when that
 * changes.
 */
internal class ChildDataProvider(private val analytics: AnalyticsTracker) : VisibilityCallback {

    private var lastVisibility: Pair<Boolean, String>? = null

    override fun onVisibilityChanged(isVisible: Boolean, type: String) {
        val visibility = isVisible to type
        if (visibility == lastVisibility) return
        lastVisibility = visibility
        analytics.trackEmpty("realtime_points_${if (isVisible) "shown" else "hidden"}_$type")
    }
}
