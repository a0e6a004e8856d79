/*
 * Deceleration rate from a log ratio, and a density-scaled fling factor.
 */
package unnamed

import kotlin.math.ln

val DECELERATION_RATE = (ln(0.78) / ln(0.9)).toFloat()

fun computeFriction(friction: Float, density: Float): Float {
    return computeFlingScale(friction, density)
}

private fun computeFlingScale(friction: Float, density: Float): Float {
    // Density 1 and friction 0.015 give about 926.6.
    return density * 386.0878f * 160.0f * friction
}
