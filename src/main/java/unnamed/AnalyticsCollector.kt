package unnamed

import org.nordatra.analytics.domain.VendorAnalytics

/**
 * Switches collection of analytics events on or off for the whole app: the vendor's event analytics, which
 * `Analytics.init` starts switched off and App turns on at start.
 */
typealias AnalyticsCollector = VendorAnalytics
