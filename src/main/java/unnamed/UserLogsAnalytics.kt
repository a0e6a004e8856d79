/*
 * Reports the two steps of a user-log request as map events that share request_id. The request
 * itself is sent with unique set. The post outcome carries sending_success and sending_error,
 * which holds the error's localized message, or an empty string when there was no error.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class UserLogsAnalytics(private val analytics: AnalyticsTracker) {

    fun logRequest(requestId: Int) {
        analytics.track(
            AnalyticsEvent.Map(
            "user_logs_request",
            mapOf("request_id" to requestId),
            unique = true
        ))
    }

    fun logPostResult(requestId: Int, error: Throwable?) {
        analytics.track(AnalyticsEvent.Map(
            "user_logs_post",
            mapOf(
                "sending_success" to (error == null),
                "sending_error" to (error?.localizedMessage ?: ""),
                "request_id" to requestId
            )
        ))
    }

}
