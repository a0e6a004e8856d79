package org.nordatra.maps.common.primitive.factory

import android.graphics.Bitmap
import android.graphics.PointF
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.primitive.Marker

/** Draws markers on one map; the id is the tag its clicks report. */
interface MarkerFactory {
    fun create(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        location: MapLocation,
        icon: Bitmap?,
        anchor: PointF?,
    ): Marker
}
