package unnamed

/**
 * Analytics of the missed-calls feature (a child's missed calls reported to the parent).
 */
interface MissedCallsAnalytics {
    fun trackPushDelivered()
}
