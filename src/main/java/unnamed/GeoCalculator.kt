package unnamed

import android.location.Location

/**
 * Ground distance between two map points (WGS84, as Location.distanceBetween gives it). The
 * callers name the same measure four ways: distance, calculate, calculateRouteLength and
 * distanceBetween.
 */
object GeoCalculator {

    fun distance(from: GeoPoint, to: GeoPoint): GeoDistance {
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return GeoDistance(result[0])
    }

    fun calculate(from: GeoPoint, to: GeoPoint): GeoDistance = distance(from, to)

    fun calculateRouteLength(from: GeoPoint, to: GeoPoint): GeoDistance = distance(from, to)

    fun distanceBetween(from: GeoPoint, to: GeoPoint): GeoDistance = distance(from, to)
}

/** A distance in metres. */
data class GeoDistance(val meters: Float) {
    val value: Float get() = meters
    val distanceMeters: Float get() = meters
    val tmpDistance: Float get() = meters
    val first: Float get() = meters
}

/** The calculator under the name the older safe-area screen gives it. */
typealias DistanceCalculator = GeoCalculator
