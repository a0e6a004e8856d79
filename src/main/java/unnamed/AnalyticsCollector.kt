package unnamed

/**
 * Switches collection of analytics events on or off for the whole app (App turns it on at start).
 */
fun interface AnalyticsCollector {
    fun setEnabled(enabled: Boolean)
}
