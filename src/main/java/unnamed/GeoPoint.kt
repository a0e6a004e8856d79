package unnamed

/**
 * A point on the map in degrees. The map container, the map views and their objects speak of
 * locations in this form.
 */
data class GeoPoint(
    val latitude: Double,
    val longitude: Double,
)

/** The same point, under the name part of the map code gives it. */
typealias GeoPoint2 = GeoPoint
