/*
 * Describes a map route: a location track, color values, and bitmap pins, each tied to a location.
 */
package org.nordatra.maps.common.mapobject

import android.graphics.Bitmap
import org.nordatra.maps.common.model.MapLocation

data class FullRouteMapObject(
    override val id: String,
    val track: List<MapLocation>,
    val colors: List<Int>,
    val pins: List<Pair<MapLocation, Bitmap>>
) : MapObject(id)
