package unnamed

/** The map screen's events, sent with the map's state (MapMainAnalyticsTracker). */
interface MapMainAnalyticsProvider {
    fun trackEvent(action: String, additionalData: Map<String, Any>?)
}
