package unnamed

import android.graphics.Bitmap

/**
 * A child's place as the parent's map shows it: the location and its last fix (accuracy, time),
 * the track and the route, and the pin's avatar, status, badge, battery and secondary icons with
 * their colours; [isRealtime] while the locations come in real time. The map presenter also reads the
 * child's state, the device's battery (-1 unknown), speed and ring mode, whether the camera is to follow
 * the pin ([needsCameraUpdate]) and whether the fix is recent ([isActual]).
 */
data class ChildLocations(
    val location: GeoPoint,
    val locationHistory: List<GeoPoint>,
    val lastLocation: LastLocation,
    val isOnline: Boolean,
    val routeLocations: List<GeoPoint>,
    val avatarColor: Int,
    val avatar: Bitmap?,
    val statusColor: Int,
    val statusIcon: Bitmap?,
    val badgeColor: Int,
    val badgeIcon: Bitmap?,
    val batteryColor: Int,
    val batteryIcon: Bitmap?,
    val secondaryColor: Int,
    val secondaryIcon: Bitmap?,
    val isRealtime: Boolean = false,
    val childState: LocationState? = null,
    val battery: Int = -1,
    val speed: Float = 0f,
    val ringMode: RingMode? = null,
    val needsCameraUpdate: Boolean = false,
    val isActual: Boolean = false,
) {
    /** The child's last location fix: its accuracy in metres and its time in milliseconds. */
    data class LastLocation(val accuracy: Float, val time: Long)
}
