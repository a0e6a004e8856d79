package org.nordatra.maps.common.primitive.factory

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Polyline

/** Draws lines on one map; the id is the tag its clicks report. */
interface PolylineFactory {
    fun create(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        tracks: List<MapLocation>,
        width: Float,
        colors: List<Int>,
    ): Polyline
}
