package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** The COPPA screens' events, sent to the app's tracker with their parameters. */
class Analytics(private val tracker: AnalyticsTracker) {

    fun logEvent(event: String, params: Map<String, Any?> = emptyMap()) {
        if (params.isEmpty()) tracker.trackEmpty(event) else tracker.trackMap(event, params)
    }

    fun track(event: String) = logEvent(event)

    fun trackWithParams(event: String, params: Map<String, Any?>) = logEvent(event, params)
}
