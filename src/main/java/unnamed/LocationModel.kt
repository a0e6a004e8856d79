package unnamed

import java.util.Date

/**
 * Model representing a geographic location response with path information.
 */
data class LocationModel(
    val producerId: String,
    val responseDate: Date,
    val accuracy: Int,
    val altitude: Float,
    val speed: Float,
    val battery: Int,
    val stepsTotal: Long,
    val stepsDay: Long,
    val millisecondsToNextCoordinate: Long,
    val course: Int,
    val activity: ActivityType,
    val wifi: Wifi?,
    val route: List<LocationPoint>
) {
    /**
     * Returns the last point in the route.
     */
    val lastRoute: LocationPoint
        get() = route.last()

    /**
     * Describes the model; last is null when route is empty.
     */
    override fun toString(): String {
        return "LocationModel(producerId=$producerId, date=$responseDate, size=${route.size}, last=${route.lastOrNull()})"
    }
}
