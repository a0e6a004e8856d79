/*
 * Pairs one location entity with its list of coordinate entities.
 */
package unnamed

import app.location.CoordinateEntity
import app.location.LocationEntity

data class LocationRelation(
    val location: LocationEntity,
    val coordinates: List<CoordinateEntity>
)
