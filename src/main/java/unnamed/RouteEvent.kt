package unnamed

/**
 * What the route screen's view model asks its screen to do once: nothing (the route is gone from
 * the feed), rate the route from the tapped stars, collapse the list (the map was touched),
 * listen to the map's moves again (after a fit of the camera), and thank for a rating.
 */
sealed class RouteEvent {
    data object Idle : RouteEvent()

    data class Rate(val rating: Int) : RouteEvent()

    data object Close : RouteEvent()

    data object Reset : RouteEvent()

    data class Gratitude(val summary: RatingResult) : RouteEvent()
}
