/*
 * Sends splash screen shown and closed events to the analytics tracker, each built as a
 * string-keyed map event by one private helper.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class SplashScreenAnalytics(private val tracker: AnalyticsTracker) {
    fun trackScreenShown(title: String) {
        trackEvent("splash_screen_shown", mapOf("text" to title))
    }

    fun trackScreenClosed(viewTimeMillis: Long) {
        // The view time is sent as a decimal string, so 1500 becomes "1500".
        trackEvent("splash_screen_closed", mapOf("time_on_screen" to viewTimeMillis.toString()))
    }

    private fun trackEvent(action: String, params: Map<String, String>) {
        tracker.track(AnalyticsEvent.Map(action, params, true, true))
    }
}
