/*
 * Geodesic helpers for MapLocation: the distance and bearings between two points, the point
 * reached from a start after a given distance and bearing on a sphere of radius R metres, and the
 * length of a polyline. Distances come from Location.distanceBetween, and the destination point
 * comes from spherical trigonometry.
 */
package org.nordatra.maps.common.utils

import android.location.Location
import org.nordatra.maps.common.model.MapLocation
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

internal object DistanceHelper {
    private val tempArray = FloatArray(3)
    private const val R = 6371.0 * 1000

    fun calculateDistanceBetween(
        from: MapLocation,
        to: MapLocation,
    ): Result {
        Location.distanceBetween(
            from.latitude, from.longitude,
            to.latitude, to.longitude,
            tempArray
        )
        // The three values are copied into Result, so callers never keep a reference to the shared
        // tempArray.
        return Result(tempArray[0], tempArray[1], tempArray[2])
    }

    fun getDestinationPoint(
        startPoint: MapLocation,
        distance: Float,
        endBearing: Float
    ): MapLocation {
        val brng = endBearing.toDouble()
        val d = distance.toDouble() / R // Angular distance in radians

        val lat2 = asin(sin(Math.toRadians(startPoint.latitude)) * cos(d) +
                cos(Math.toRadians(startPoint.latitude)) * sin(d) * cos(Math.toRadians(brng)))

        val a = atan2(sin(Math.toRadians(brng)) * sin(d) * cos(Math.toRadians(startPoint.latitude)),
            cos(d) - sin(Math.toRadians(startPoint.latitude)) * sin(lat2))

        // The longitude wraps into [-180, 180). For example, if λ + a = 3.5 rad, then 3.5 + π =
        // 6.642, mod 2π gives 0.358, and subtracting π gives -2.783. Adding 2π before the second
        // mod handles negative remainders, because % keeps the sign of the dividend.
        return MapLocation(Math.toDegrees(lat2), Math.toDegrees(((Math.toRadians(startPoint.longitude) + a + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI))
    }

    fun calcDistance(points: List<MapLocation>): Float {
        val startAndEndPointDist = FloatArray(1)
        var distance = 0f
        // Adds up the length of each consecutive leg. A list with fewer than two points gives an
        // empty range, so the result is 0.
        for (i in 0 until points.size - 1) {
            val startPosition = points[i]
            val endPosition = points[i + 1]

            Location.distanceBetween(
                startPosition.latitude, startPosition.longitude,
                endPosition.latitude, endPosition.longitude, startAndEndPointDist
            )
            distance += startAndEndPointDist[0]
        }
        return distance
    }

    data class Result(
        val distance: Float,
        val startBearing: Float,
        val endBearing: Float
    )
}
