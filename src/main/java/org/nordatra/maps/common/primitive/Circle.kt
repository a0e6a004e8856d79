package org.nordatra.maps.common.primitive

import org.nordatra.maps.common.model.MapLocation

/** A circle of a radius in metres around a location of the map. */
interface Circle {
    var zIndex: Float
    var isVisible: Boolean
    var center: MapLocation
    var fillColor: Int
    var strokeColor: Int?
    var radius: Double
    var strokeWidth: Float

    /** Takes the circle off the map. */
    fun clear()
}
