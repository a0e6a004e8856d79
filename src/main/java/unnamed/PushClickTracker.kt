/*
 * Turns a push click into an analytics action name and reports that name. A "missed_calls" feature
 * takes precedence, then the deeplink's class name, and otherwise "UP_" plus the action field. For
 * example, action "open" with no deeplink gives "UP_open".
 */
package unnamed

class PushClickTracker(
    private val missedCallsAnalytics: MissedCallsAnalytics,
    private val tracker: org.nordatra.analytics.domain.AnalyticsTracker,
) {

    fun resolveClickAction(pushInfo: PushInfo, deeplink: SerializableMarker?): String {
        val feature = pushInfo.data.optString("feature")
        val baseAction = pushInfo.data.optString("action")

        return when {
            feature == "missed_calls" -> MISSED_CALLS_PUSH_EVENT
            // simpleName is null for anonymous classes, which yields the text "null".
            deeplink != null -> deeplink::class.simpleName.toString()
            else -> "UP_$baseAction"
        }
    }

    fun trackAction(action: String) {
        tracker.trackEmpty(action, addLocaleData = true, unique = true)
    }

    companion object {
        private const val MISSED_CALLS_PUSH_EVENT = "push_missed_call_clicked"
    }
}
