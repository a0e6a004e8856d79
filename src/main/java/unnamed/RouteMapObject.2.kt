package unnamed

import android.graphics.Bitmap

/**
 * The id is passed to MapObject as well as kept here.
 */
data class RouteMapObject(
    override val id: String,
    val track: List<GeoPoint2>,
    val foregroundColorRes: Int,
    val startPin: Bitmap,
    val finishPin: Bitmap,
    val isFlagVisible: Boolean,
    val isStartMarkerVisible: Boolean
) : MapObject(id)
