package unnamed

/**
 * Analytics of the missed-calls feature (a child's missed calls reported to the parent).
 */
interface MissedCallsAnalytics {
    fun trackPushDelivered()
}

/** Reports that a missed-calls push reached the parent (UpPushAnalytics.trackPushDelivered). */
class MissedCallsPushAnalytics(
    private val tracker: org.nordatra.analytics.domain.AnalyticsTracker
) : MissedCallsAnalytics {
    override fun trackPushDelivered() {
        tracker.trackEmpty("push_missed_call_delivered", addLocaleData = true, unique = false)
    }
}
