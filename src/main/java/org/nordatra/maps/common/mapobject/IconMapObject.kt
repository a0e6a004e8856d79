package org.nordatra.maps.common.mapobject

import android.graphics.Bitmap
import android.graphics.PointF
import org.nordatra.maps.common.model.MapLocation

/**
 * Objects of this class are the generic representation of a bitmap icon placed on map
 */
data class IconMapObject(
    override val id: String,
    val location: MapLocation,
    val icon: Bitmap,
    val anchor: PointF?,
    val isVisible: Boolean
) : MapObject(id)
