package unnamed

/**
 * Creates an [Offset] whose packed value holds the raw bits of [x] in the upper
 * 32 bits and the raw bits of [y] in the lower 32 bits.
 *
 * @param x The x-coordinate of the [Offset]
 * @param y The y-coordinate of the [Offset]
 */
fun packFloats(x: Float, y: Float): Offset {
    val xBits = x.toRawBits().toULong()
    val yBits = y.toRawBits().toULong()
    // The mask is needed because toULong sign-extends: -1f's bits 0xBF800000 would become
    // 0xFFFFFFFFBF800000 and overwrite x.
    return Offset(((xBits shl 32) or (yBits and 0xFFFFFFFFUL)).toLong())
}

/**
 * Reports whether both coordinates of the receiver are finite.
 */
val Offset.isFinite: Boolean
    get() {
        val x = this.x
        // Either infinity or NaN in one coordinate is enough to fail.
        if (x.isInfinite() || x.isNaN()) return false
        val y = this.y
        if (y.isInfinite() || y.isNaN()) return false
        return true
    }

val Offset.isSpecified: Boolean
    get() {
        return this != Offset.Unspecified
    }

val Offset.isUnspecified: Boolean
    get() {
        return this == Offset.Unspecified
    }

/**
 * Linearly interpolate between two [Offset]s.
 *
 * The `fraction` argument represents position on the timeline, with 0.0 meaning
 * that the interpolation has not started, returning `start` (or something
 * equivalent to `start`), 1.0 meaning that the interpolation has finished,
 * returning `stop` (or something equivalent to `stop`), and values in between
 * meaning that the interpolation is at the relevant point on the timeline
 * between `start` and `stop`.
 */
fun lerp(start: Offset, stop: Offset, fraction: Float): Offset {
    // Each axis is interpolated separately, e.g. (0,0) to (10,20) at 0.5 gives (5,10).
    return packFloats(lerp(start.x, stop.x, fraction), lerp(start.y, stop.y, fraction))
}
