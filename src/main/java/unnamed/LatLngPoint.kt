/*
 * Holds a timestamped coordinate with value equality over date, latitude and longitude, and builds
 * its GeoPoint2 lazily on first access.
 */
package unnamed

import java.util.Date

class LatLngPoint(
    val date: Date,
    val latitude: Double,
    val longitude: Double,
) {

    val geoPoint by lazy {
        GeoPoint2(latitude, longitude)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LatLngPoint) return false

        if (date != other.date) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which matches
        // Double.hashCode, so equal points hash alike.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String {
        return "Point(date=$date, latitude=$latitude, longitude=$longitude)"
    }
}
