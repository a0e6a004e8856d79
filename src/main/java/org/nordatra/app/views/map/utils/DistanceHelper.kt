/*
 * Measures distances and bearings between MapLocations with Android's Location.distanceBetween,
 * and projects a point along a bearing with spherical great-circle formulas. The sphere uses Earth
 * radius R in metres, while distanceBetween uses its own ellipsoid model.
 */
package org.nordatra.app.views.map.utils

import android.location.Location
import org.nordatra.maps.common.model.MapLocation
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class DistanceHelper {

    /**
     * Output buffer for distanceBetween, reused by every call: index 0 holds metres, 1 the initial
     * bearing and 2 the final bearing, in degrees.
     */
    private val tempArray = FloatArray(3)

    fun calcDistanceBetween(from: MapLocation, to: MapLocation): Result {
        Location.distanceBetween(
            from.latitude, from.longitude,
            to.latitude, to.longitude,
            tempArray
        )
        return Result(
            distance = tempArray[0],
            startBearing = tempArray[1],
            endBearing = tempArray[2]
        )
    }

    fun getDestinationPoint(startPoint: MapLocation, distance: Float, endBearing: Float): MapLocation {
        // Angular distance in radians, for example 6371 m / 6371000 m gives 0.001 rad.
        val angleDistance = distance / R
        val angleBearing = Math.toRadians(endBearing.toDouble())
        val startLat = Math.toRadians(startPoint.latitude)
        val startLon = Math.toRadians(startPoint.longitude)
        // Great-circle destination latitude. For bearing 0, cos is 1 and the expression reduces to
        // asin(sin(startLat + angleDistance)), so the point moves straight north.
        val endLat = asin(sin(startLat) * cos(angleDistance) + cos(startLat) * sin(angleDistance) * cos(angleBearing))
        // longitude is normalized in radians
        val endLon = (startLon + atan2(
            sin(angleBearing) * sin(angleDistance) * cos(startLat), cos(angleDistance) - sin(startLat) * sin(endLat)
        ) + Math.PI).mod(2 * Math.PI) - Math.PI
        return MapLocation(Math.toDegrees(endLat), Math.toDegrees(endLon))
    }

    fun calcDistance(points: List<MapLocation>): Float {
        var distance = 0f
        val temp = FloatArray(1)
        // Adds the length of each consecutive pair of points. With fewer than two points the range
        // is empty and 0 is returned.
        for (i in 0 until points.size - 1) {
            Location.distanceBetween(
                points[i].latitude,
                points[i].longitude,
                points[i + 1].latitude,
                points[i + 1].longitude,
                temp
            )
            distance += temp[0]
        }
        return distance
    }

    companion object {
        /**
         * Mean Earth radius in metres, used only by getDestinationPoint.
         */
        private const val R = 6371000.0
    }

    data class Result(
        val distance: Float,
        val startBearing: Float,
        val endBearing: Float
    )

}
