package unnamed

import android.location.Location

/**
 * One-element output array shared by all calls; distanceBetween writes the result to index 0.
 */
private val tmpDistance = FloatArray(1)

/**
 * Returns the distance in meters from this fix to [other], computed by
 * `android.location.Location.distanceBetween()`.
 *
 * Thread-safe (internally synchronizes on a shared scratch buffer).
 */
fun LocationFix.distanceMeters(other: LocationFix): Float {
    // The lock covers both the write and the read, so concurrent callers never read each other's
    // result.
    synchronized(tmpDistance) {
        Location.distanceBetween(
            latitude, longitude,
            other.latitude, other.longitude,
            tmpDistance
        )
        return tmpDistance[0]
    }
}
