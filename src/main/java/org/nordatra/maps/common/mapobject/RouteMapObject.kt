package org.nordatra.maps.common.mapobject

import android.graphics.Bitmap
import androidx.annotation.ColorRes
import org.nordatra.maps.common.R
import org.nordatra.maps.common.model.MapLocation

/**
 * Objects of this class are the generic representation of a path on map drawn from point A to B
 */
data class RouteMapObject(
    override val id: String,
    val track: List<MapLocation>,
    val pinStartBitmap: Bitmap?,
    val pinEndBitmap: Bitmap?,
    @ColorRes val foregroundColorRes: Int = R.color.clear_blue,
    @ColorRes val backgroundColorRes: Int = R.color.clear_white
) : MapObject(id)
