package unnamed

/**
 * What a tap on a route in the feed leads to (FeedViewModel.startRouteRequest): the old child app's
 * notice, the paywall, or the route's screen.
 */
sealed interface FeedRouteEffect

sealed interface ErrorEffect : FeedRouteEffect {
    /** The child's app is too old to send routes. */
    data object NoStatsEffect : ErrorEffect
}

sealed interface AccessEffect : FeedRouteEffect {
    /** The parent has no licence for routes. */
    data object NoLicenseEffect : AccessEffect
}

sealed interface NavigateEffect : FeedRouteEffect {
    data class RouteEffect(val routeId: String, val raw: String) : NavigateEffect
}
