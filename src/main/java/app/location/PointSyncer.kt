/*
 * Writes a route relation to storage in the same order as coordinate syncing: syncPoints saves the
 * route, updates it, then saves each point in list order. Subclasses fetch relations by route id
 * and persist them.
 */
package app.location

import unnamed.RouteRelation

abstract class PointSyncer {
    open suspend fun syncPoints(targetRelation: RouteRelation) {
        saveRoute(targetRelation.route)
        updateRoute(targetRelation.route)

        targetRelation.points.forEach {
            savePoint(it)
        }
    }

    abstract suspend fun fetchRoute(routeId: Long): RouteRelation
    abstract suspend fun savePoint(point: PointEntity)
    abstract suspend fun saveRoute(route: RouteEntity)
    abstract suspend fun updateRoute(route: RouteEntity)
}
