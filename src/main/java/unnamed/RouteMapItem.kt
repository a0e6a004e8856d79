package unnamed

import android.graphics.Bitmap

/**
 * A feed row's route on its map: the track in one colour, its start and finish pins and the
 * flags. The id is passed to MapObject as well as kept here.
 */
data class RouteMapItem(
    override val id: String,
    val track: List<GeoPoint2>,
    val foregroundColorRes: Int,
    val startPin: Bitmap,
    val finishPin: Bitmap,
    val isFlagVisible: Boolean,
    val isStartMarkerVisible: Boolean
) : MapObject(id)
