/*
 * Turns a Child into a LocationsModel stamped with the current time and Source.OUTER. It prefers
 * the child's latestCoords list and falls back to the single childLocation, treating a point at
 * exactly 0.0 latitude and 0.0 longitude as no location.
 */
package org.nordatra.app.newarch.domain.mapper

import java.util.Date

import org.nordatra.family.parent.Child
import org.nordatra.geo.consumer.common.Source
import org.nordatra.geo.consumer.domain.model.LocationsModel

object LocationsModelMapper {
    fun map(child: Child): LocationsModel {
        // A null childId becomes an empty string rather than failing.
        val childId = child.childId.orEmpty()
        val date = Date()
        val source = Source.OUTER
        val locations = child.latestCoords.orEmpty()
        // Only the first entry is checked for 0,0; if it matches, the whole list is dropped in
        // favour of childLocation, while later 0,0 entries in a valid list are kept.
        if (locations.isNotEmpty() && !(locations.first().la == 0.0 && locations.first().lo == 0.0)) {
            val list = locations.map {
                LocationsModel.Coordinate(
                    Date(it.timeEnd),
                    it.la,
                    it.lo,
                    it.ac,
                    it.speed.toFloat(),
                    false,
                    0L
                )
            }

            return LocationsModel(
                childId,
                date,
                source,
                list
            )
        } else {
            // Reached when latestCoords is null, empty or starts at 0,0; this point has no speed,
            // so 0.0f is used.
            val coordinate = child.childLocation

            return LocationsModel(
                childId,
                date,
                source,
                when {
                    coordinate == null -> emptyList()
                    coordinate.la == 0.0 && coordinate.lo == 0.0 -> emptyList()
                    else -> listOf(
                        LocationsModel.Coordinate(
                            Date(coordinate.time),
                            coordinate.la,
                            coordinate.lo,
                            coordinate.ac,
                            0.0f,
                            false,
                            0L
                        )
                    )
                }
            )
        }
    }
}
