/*
 * Passes start, stop and fraction to interpolate, then returns normalize of that result.
 */
package unnamed

internal fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return normalize(interpolate(start, stop, fraction))
}
