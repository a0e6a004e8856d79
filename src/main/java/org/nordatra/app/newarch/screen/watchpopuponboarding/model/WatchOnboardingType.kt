package org.nordatra.app.newarch.screen.watchpopuponboarding.model

/**
 * Which watch onboarding the paywall navigator shows: on the first enter after connecting a watch,
 * from the map's subscription banner during the watch's test day, or once that day has expired.
 */
enum class WatchOnboardingType {
    FIRST_ENTER,
    BANNER,
    EXPIRED,
}
