package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** Events of the screen where the child's first parent approves or rejects a new parent. */
class ParentAnalytics(private val tracker: AnalyticsTracker) {
    fun screenOpened(childId: String?) = track("approve_parent_screen_shown", childId)
    fun approveFlowStarted(childId: String?) = track("approve_parent_approve_click", childId)
    fun rejectFlowStarted(childId: String?) = track("approve_parent_reject_click", childId)

    private fun track(action: String, childId: String?) = tracker.trackMap(action, mapOf("child_id" to childId.orEmpty()))
}
