package unnamed

import android.graphics.Bitmap
import android.graphics.PointF

/**
 * Puts icon markers on the map, each tagged with its map object's id.
 */
interface MarkerFactory2 {
    fun createMarker(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        location: GeoPoint,
        icon: Bitmap?,
        anchor: PointF
    ): Marker
}
