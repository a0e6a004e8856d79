package unnamed

/**
 * The app statistics' paywall events. Its members are not in the first commit and nothing calls
 * one: the statistics' pre-buy screen's events stand in [PaywallAnalyticsTracker].
 */
interface AppStatisticsPaywallListener
