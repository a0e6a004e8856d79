/*
 * Interpolates along the great circle between two locations, where fraction 0 gives from and
 * fraction 1 gives to. Both points become unit vectors that are weighted by slerp coefficients
 * built from their haversine central angle. The weighted sum is then turned back into latitude and
 * longitude in degrees.
 */
package org.nordatra.maps.common.utils

import org.nordatra.maps.common.model.MapLocation
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal object LatLngInterpolator {
    fun interpolate(
        fraction: Double,
        from: MapLocation,
        to: MapLocation
    ): MapLocation {
        val fromLat: Double = Math.toRadians(from.latitude)
        val fromLng: Double = Math.toRadians(from.longitude)
        val toLat: Double = Math.toRadians(to.latitude)
        val toLng: Double = Math.toRadians(to.longitude)
        val cosFromLat = cos(fromLat)
        val cosToLat = cos(toLat)
        // Computes Spherical interpolation coefficients.
        val angle: Double = computeAngleBetween(fromLat, fromLng, toLat, toLng)
        val sinAngle: Double = sin(angle)
        // Points that are nearly equal, or nearly antipodal, make sin(angle) close to zero, so
        // from is returned instead of dividing by almost nothing.
        if (sinAngle < 1E-6) {
            return from
        }
        // At fraction 0.5 both weights equal sin(angle/2)/sin(angle); for example, an angle of π/2
        // gives about 0.707 each.
        val a: Double = sin((1 - fraction) * angle) / sinAngle
        val b: Double = sin(fraction * angle) / sinAngle
        // Converts from polar to vector and interpolate.
        val x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng)
        val y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng)
        val z = a * sin(fromLat) + b * sin(toLat)
        // Converts interpolated vector back to polar.
        val lat = atan2(z, sqrt(x * x + y * y))
        // atan2 keeps the longitude within -180 to 180 degrees, so no further wrapping is needed.
        val lng = atan2(y, x)
        return MapLocation(Math.toDegrees(lat), Math.toDegrees(lng))
    }

    private fun computeAngleBetween(
        fromLat: Double,
        fromLng: Double,
        toLat: Double,
        toLng: Double
    ): Double {
        // Haversine's formula
        val dLat = fromLat - toLat
        val dLng = fromLng - toLng
        return 2 * asin(
            sqrt(
                sin(dLat / 2).pow(2.0) +
                        cos(fromLat) * cos(toLat) * sin(dLng / 2).pow(2.0)
            )
        )
    }
}
