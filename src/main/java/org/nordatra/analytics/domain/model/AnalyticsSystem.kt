package org.nordatra.analytics.domain.model

/**
 * Where a tracked event is sent.
 */
enum class AnalyticsSystem {
    FMK_ANALYTICS,
    FIREBASE,
    APPSFLYER,
    FACEBOOK
}
