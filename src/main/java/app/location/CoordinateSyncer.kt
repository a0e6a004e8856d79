/*
 * Writes a fetched location relation to storage in a fixed order: syncRoute saves the relation's
 * location, then updates it, then saves each coordinate in list order. Subclasses supply the
 * fetching and persistence steps.
 */
package app.location

import unnamed.LocationRelation

abstract class CoordinateSyncer {
    open suspend fun syncRoute(targetRelation: LocationRelation) {
        saveRouteInfo(targetRelation.location)
        updateRouteInfo(targetRelation.location)

        // An empty coordinate list still saves and updates the location.
        targetRelation.coordinates.forEach {
            saveCoordinate(it)
        }
    }

    abstract suspend fun fetchRoutes(urls: List<String>): List<LocationRelation>
    abstract suspend fun fetchRoute(url: String): LocationRelation
    abstract suspend fun saveCoordinate(coordinate: CoordinateEntity)
    abstract suspend fun saveRouteInfo(location: LocationEntity)
    abstract suspend fun updateRouteInfo(location: LocationEntity)
}
