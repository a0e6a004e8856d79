/*
 * Adapts the UI kit's success message box tracker interface to the app's AnalyticsTracker, turning
 * each event name and parameter map into an AnalyticsEvent.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.uikit.components.ProtectionLevelSuccessMessageBox

class ProtectionLevelMessageTracker(private val tracker: AnalyticsTracker) : ProtectionLevelSuccessMessageBox.AnalyticsTracker {
    override fun track(eventName: String, eventParams: Map<String, Any>) {
        // Empty params take the call without parameters; both calls go to the app's analytics and AppsFlyer.
        if (eventParams.isEmpty()) {
            tracker.track(AnalyticsEvent.Empty(eventName), SYSTEMS)
        } else {
            tracker.track(AnalyticsEvent.Map(eventName, eventParams), SYSTEMS)
        }
    }

    private companion object {
        /**
         * Created once in the companion and reused by every track call.
         */
        val SYSTEMS = listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER)
    }
}
