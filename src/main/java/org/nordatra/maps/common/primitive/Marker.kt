package org.nordatra.maps.common.primitive

import android.graphics.Bitmap
import android.graphics.PointF
import org.nordatra.maps.common.model.MapLocation

/** An icon drawn at a location of the map. */
interface Marker {
    var zIndex: Float
    var isVisible: Boolean
    var location: MapLocation
    var icon: Bitmap?
    var anchor: PointF?

    /** Takes the marker off the map. */
    fun clear()
}
