package org.nordatra.app.newarch.screen.watchpopuponboarding.model

/**
 * Which watch onboarding the paywall navigator shows: on the first enter after connecting a watch,
 * from the map's subscription banner during the watch's test day, or once that day has expired;
 * [referer] is the paywall referrer that asks for it (the first two are the paywall starter's types, "expired" a guess).
 */
enum class WatchOnboardingType(val referer: String) {
    FIRST_ENTER("first_enter"),
    BANNER("banner"),
    EXPIRED("expired"),
}
