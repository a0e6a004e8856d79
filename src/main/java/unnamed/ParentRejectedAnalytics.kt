package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

/** Events of the screen a new parent sees when the child's first parent rejected them. */
class ParentRejectedAnalytics(private val tracker: AnalyticsTracker) {
    fun trackScreenShown(childId: String?) = track("parent_rejected_screen_shown", childId)
    fun trackConnectAnotherChildClicked(childId: String?) = track("parent_rejected_connect_another_child", childId)
    fun trackContactSupportClicked(childId: String?) = track("parent_rejected_contact_support", childId)

    private fun track(action: String, childId: String?) = tracker.trackMap(action, mapOf("child_id" to childId.orEmpty()))
}
