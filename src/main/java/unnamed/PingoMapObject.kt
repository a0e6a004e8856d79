package unnamed

import android.graphics.Bitmap

/**
 * A child's pin on the parent's map: the avatar at the child's location, its status, badge,
 * battery and secondary icons around it, the accuracy circle, the track the child took
 * ([locationHistory]) and the route it is on ([routeLocations]). Icons are null while not shown.
 */
data class PingoMapObject(
    override val id: String,
    val location: GeoPoint,
    val locationHistory: List<GeoPoint>,
    val avatarColor: Int,
    val avatar: Bitmap?,
    val statusColor: Int,
    val statusIcon: Bitmap?,
    val badgeColor: Int,
    val badgeIcon: Bitmap?,
    val batteryColor: Int,
    val batteryIcon: Bitmap?,
    val accuracy: Float,
    val time: Long,
    val isOnline: Boolean,
    val routeLocations: List<GeoPoint>,
    val secondaryColor: Int,
    val secondaryIcon: Bitmap?,
) : MapObject(id)
