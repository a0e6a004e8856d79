package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** Events of the screen where a new parent waits for the child's first parent to approve them. */
class ApproveAwaitAnalytics(private val tracker: AnalyticsTracker) {
    fun trackScreenShown(childId: String?) = track("approve_await_screen_shown", childId)
    fun trackApproveCancelConnection(childId: String?) = track("approve_await_cancel_connection_approved", childId)
    fun trackSupportClick(childId: String?) = track("approve_await_support_click", childId)
    fun trackKeepConnection(childId: String?) = track("approve_await_keep_connection", childId)
    fun trackCancelConnectionClick(childId: String?) = track("approve_await_cancel_connection_click", childId)
    fun trackApproveCancelShown(childId: String?) = track("approve_await_cancel_connection_shown", childId)

    private fun track(action: String, childId: String?) = tracker.trackMap(action, mapOf("child_id" to childId.orEmpty()))
}
