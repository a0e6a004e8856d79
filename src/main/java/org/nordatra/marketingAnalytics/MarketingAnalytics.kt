/*
 * Configured once via a lambda on MarketingAnalyticsConfig, then receives events through track.
 */
package org.nordatra.marketingAnalytics

interface MarketingAnalytics {
    fun init(configure: MarketingAnalyticsConfig.() -> Unit)

    fun track(event: MarketingEvent)
}
