package unnamed

/**
 * Sends a named analytics event; shouldSendNow skips batching, shouldSendOnce sends an event
 * name only once per install.
 */
interface AnalyticsTracker2 {
    fun track(event: String, shouldSendNow: Boolean = false, shouldSendOnce: Boolean = false)
}
