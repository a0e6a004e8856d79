package unnamed

import android.graphics.Bitmap
import androidx.annotation.ColorRes

/**
 * A child's path of one day on the history map, up to the point playback has reached: the child's pin at [location]
 * ([icon], with the time label [timePoint] above it), the path's stops ([markers]), the icon of the newest point
 * ([lastMarker]) and the path itself ([trackPoints]). TrackHistoryRenderer draws it.
 */
data class TrackMapObject(
    override val id: String,
    val location: GeoPoint,
    val icon: Bitmap?,
    val timePoint: Bitmap?,
    val markers: List<Pair<GeoPoint, Bitmap>>,
    val lastMarker: Pair<GeoPoint, Bitmap>?,
    val trackPoints: List<TrackPoint>,
) : MapObject(id) {

    /** One point of the path; a point with a marker ends one stretch of the path and starts the next. */
    data class TrackPoint(
        val location: GeoPoint,
        val hasMarker: Boolean,
        @ColorRes val colorRes: Int,
    )
}
