/*
 * Holds one immutable snapshot of a map pin: its position, a travelled track, a predicted track,
 * and several optional bitmaps each paired with an index, plus accuracy and animation settings.
 * The lazy properties work out once, from the animation duration, where the pin should be treated
 * as currently standing.
 */
package unnamed

import android.graphics.Bitmap

data class PinPathMapObject(
    override val id: String,
    val location: GeoPoint,
    val track: List<GeoPoint>,
    val avatarIndex: Int,
    val avatar: Bitmap?,
    val statusIndex: Int,
    val status: Bitmap?,
    val batteryIndex: Int,
    val battery: Bitmap?,
    val speedIndex: Int,
    val speed: Bitmap?,
    val accuracy: Double,
    val animateMoveDuration: Long,
    val realtimeAnimation: Boolean,
    val predictTrack: List<GeoPoint>,
    val predictStatusIndex: Int,
    val predictStatus: Bitmap?
) : MapObject(id) {

    // Long moves start from the end of the track instead of the plain location
    val currentLocation: GeoPoint by lazy { if (isLongMove) track.last() else location }

    /**
     * Any animation of 1000 ms or more counts as long: 1000 gives true, 999 gives false, and
     * currentLocation uses this.
     */
    val isLongMove: Boolean by lazy { animateMoveDuration >= 1000L }

    /**
     * Shows only the last track point and the track size, not the full lists or the bitmaps.
     */
    override fun toString(): String =
        "PinPathMapObject($id, $location, ${track.lastOrNull()}, ${track.size}, $accuracy, $animateMoveDuration, $realtimeAnimation)"

    companion object
}
