package unnamed

import org.nordatra.analytics.data.bd.AnalyticsEventDpo

/**
 * Stored analytics events waiting to be sent.
 */
interface AnalyticsEventSource {
    fun add(analyticsEvent: AnalyticsEventDpo)

    fun get(): List<AnalyticsEventDpo>

    fun remove(analyticsEvents: List<AnalyticsEventDpo>)
}
