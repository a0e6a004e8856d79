package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** The connection screens' analytics: an event by name, with its parameters when it has any. */
class AnalyticsFacade(private val analyticsTracker: AnalyticsTracker) {

    fun track(action: String, params: Map<String, Any?> = emptyMap()) {
        if (params.isEmpty()) analyticsTracker.trackEmpty(action) else analyticsTracker.trackMap(action, params)
    }
}
