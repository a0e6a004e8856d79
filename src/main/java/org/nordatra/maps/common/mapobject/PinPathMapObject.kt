package org.nordatra.maps.common.mapobject

import android.graphics.Bitmap
import android.graphics.PointF
import org.nordatra.maps.common.model.MapLocation

/**
 * Objects of this class are the generic representation of a pin on map drawn with time path
 */
data class PinPathMapObject(
    override val id: String,
    val location: MapLocation,
    val track: List<MapLocation>,
    val pinBitmap: Bitmap,
    val pinAnchor: PointF,
    val balloonBitmap: Bitmap?,
    val balloonAnchor: PointF?,
    val accuracy: Double,
    val animateMoveDuration: Long,
    val realtimeAnimation: Boolean
) : MapObject(id) {

    /**
     * Location to place the pin at: the last track location when the move animation is enabled,
     * otherwise location
     */
    val lastLocation by lazy { if (isMoveAnimationEnabled) track.last() else location }

    /**
     * Whether the move along the track should be animated
     */
    val isMoveAnimationEnabled: Boolean by lazy { animateMoveDuration >= MIN_ANIMATION_TIME }

    /**
     * Bitmaps, anchors and the full track are left out; only the last track point and the track
     * size are printed.
     */
    override fun toString(): String {
        // track.last() throws on an empty track, so even logging this object needs at least one
        // track point.
        return "PinPathMapObject($id, $location, ${track.last()}, ${track.size}," +
                " $accuracy, $animateMoveDuration, $realtimeAnimation)"
    }

    companion object {
        // Minimum animateMoveDuration for the move animation to be enabled
        const val MIN_ANIMATION_TIME = 1000
    }
}
