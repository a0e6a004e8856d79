/*
 * Linear interpolation from start to stop by fraction; for the Float version, fraction 0 gives
 * start and 1 gives stop.
 */
package unnamed

fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return (1 - fraction) * start + fraction * stop
}

fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
    return start + MathUtils.toIntFromDouble((stop - start).toDouble() * fraction)
}
