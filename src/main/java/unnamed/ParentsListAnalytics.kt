/*
 * Reports analytics events for the parents list screen through the tracker: opening the screen, a
 * successful load with active and inactive parent counts, the internet-error and general-error
 * screens, and the try-again click.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

class ParentsListAnalytics(
    private val tracker: AnalyticsTracker,
) {

    fun trackOpenScreen() {
        tracker.trackEmpty("open_function_parents_list", true, true)
    }

    fun trackLoadSuccess(
        numberOfActiveParents: Int,
        numberOfInactiveParents: Int,
    ) {
        // Both counts go into one event as map values, next to each other.
        tracker.trackMap(
            "parents_list_load_success",
            mapOf("active_parents" to numberOfActiveParents, "inactive_parents" to numberOfInactiveParents),
            true,
            true,
        )
    }

    fun trackInternetErrorScreen() {
        tracker.trackEmpty("parents_list_internet_error_screen", true, true)
    }

    fun trackErrorScreen() {
        tracker.trackEmpty("parents_list_error_screen", true, true)
    }

    fun trackTryAgainClick() {
        tracker.trackEmpty("parents_list_error_click_try_again", true, true)
    }

    companion object
}
