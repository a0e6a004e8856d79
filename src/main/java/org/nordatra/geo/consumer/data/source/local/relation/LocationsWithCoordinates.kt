/*
 * Holds one locations entity together with a list of coordinate entities, and the list is a var,
 * so it can be replaced after the value is built.
 */
package org.nordatra.geo.consumer.data.source.local.relation

import org.nordatra.geo.consumer.data.source.local.entity.CoordinateEntity
import org.nordatra.geo.consumer.data.source.local.entity.LocationsEntity

data class LocationsWithCoordinates(

    val locations: LocationsEntity,

    var coordinates: List<CoordinateEntity>
)
