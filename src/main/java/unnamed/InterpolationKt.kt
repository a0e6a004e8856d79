/*
 * Interpolates two vectors per axis by fraction, using MathUtils2.interpolate.
 */
package unnamed

fun lerp(start: Vector2, stop: Vector2, fraction: Float): Vector2 {
    return Vector2(
        MathUtils2.interpolate(start.x, stop.x, fraction),
        MathUtils2.interpolate(start.y, stop.y, fraction)
    )
}
