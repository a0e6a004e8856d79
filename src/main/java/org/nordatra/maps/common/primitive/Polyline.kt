package org.nordatra.maps.common.primitive

import org.nordatra.maps.common.model.MapLocation

/** A line through points of the map, in one colour or in coloured spans. */
interface Polyline {
    var zIndex: Float
    var isVisible: Boolean
    var points: List<MapLocation>
    var width: Float
    var color: Int
    var colors: List<Int>

    /** Takes the line off the map. */
    fun clear()
}
