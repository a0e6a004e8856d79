package org.nordatra.maps.common.primitive.factory

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Circle

/** Draws circles on one map. */
interface CircleFactory {
    fun create(
        id: String,
        zIndex: Float,
        visible: Boolean,
        center: MapLocation,
        fillColor: Int,
        strokeColor: Int?,
        radius: Double,
        strokeWidth: Float,
    ): Circle
}
