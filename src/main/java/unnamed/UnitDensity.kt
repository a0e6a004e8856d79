/*
 * A MotionDurationScale whose factor of 1 leaves animation durations unscaled.
 */
package unnamed

import androidx.compose.ui.MotionDurationScale

internal object UnitDensity : MotionDurationScale {
    override val scaleFactor: Float get() = 1f
}
