package unnamed

import app.location.PointEntity
import app.location.RouteEntity

/**
 * Groups one route with its point entities; the list may be empty.
 */
data class RouteRelation(
    val route: RouteEntity,
    val points: List<PointEntity>
)
