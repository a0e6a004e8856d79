package unnamed

/**
 * A point on the map in degrees. The map container, the map views and their objects speak of
 * locations in this form. A route's point (the feed's cards) also carries the time it was fixed;
 * a plain map point has timestamp 0. The time takes no part in equality.
 */
data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
) {
    var timestamp: Long = 0
        private set

    constructor(timestamp: Long, latitude: Double, longitude: Double) : this(latitude, longitude) {
        this.timestamp = timestamp
    }

    /** The place of a timed point, without its time. */
    val location: GeoPoint
        get() = if (timestamp == 0L) this else GeoPoint(latitude, longitude)
}

/**
 * The same place: both coordinates within 1e-6 degrees (about 0.1 m), so a point that went through
 * the map's camera still matches the zone it was taken from.
 */
fun GeoPoint.isSameAs(other: GeoPoint): Boolean =
    Math.abs(latitude - other.latitude) < 1e-6 && Math.abs(longitude - other.longitude) < 1e-6

/** The same point, under the name part of the map code gives it. */
typealias GeoPoint2 = GeoPoint

/** The same point, under the name the parent's map screen gives it. */
typealias MapLocation = GeoPoint
