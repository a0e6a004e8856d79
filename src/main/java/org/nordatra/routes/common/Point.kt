package org.nordatra.routes.common

import java.util.Date
import org.nordatra.maps.common.model.MapLocation

/** A point of a child's way: when the phone was there and where. */
data class Point(
    val time: Date,
    val lat: Double,
    val lon: Double,
) {
    val date: Date get() = time

    val location: MapLocation get() = MapLocation(lat, lon)
}
