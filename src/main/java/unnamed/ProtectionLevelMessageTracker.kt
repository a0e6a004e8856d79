package unnamed

import org.nordatra.uikit.components.ProtectionLevelSuccessMessageBox

class ProtectionLevelMessageTracker(private val tracker: AnalyticsTracker2) : ProtectionLevelSuccessMessageBox.AnalyticsTracker {
    override fun track(eventName: String, eventParams: Map<String, Any>) {
        // Empty params take the call without parameters; both calls pass the same two true flags.
        if (eventParams.isEmpty()) {
            tracker.trackEvent(eventName, true, true)
        } else {
            tracker.trackEventWithParams(eventName, eventParams, true, true)
        }
    }
}
