package unnamed

class UserLogsAnalytics(private val analytics: AnalyticsTracker2) {

    fun logRequest(requestId: Int) {
        analytics.track(
            "user_logs_request",
            mapOf("request_id" to requestId),
            true
        )
    }

    /**
     * A null error means success and sends an empty error text. request_id links this event to
     * logRequest.
     */
    fun logPostResult(requestId: Int, error: Throwable?) {
        analytics.track(
            "user_logs_post",
            mapOf(
                "sending_success" to (error == null),
                "sending_error" to (error?.localizedMessage ?: ""),
                "request_id" to requestId
            )
        )
    }

}
