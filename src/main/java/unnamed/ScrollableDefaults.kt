package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Contains the default values used for scrollables.
 */
object ScrollableDefaults {

    /**
     * Returns the default [xm0].
     */
    fun a(): xm0 = xm0.a.a()

    /**
     * Returns a Fling Behavior for scrolling.
     */
    @Composable
    fun flingBehavior(): FlingBehavior {
        val flingSpec = rememberSplineBasedDecay()
        // Keyed on the decay spec, so a new fling behavior is created only when the spec changes.
        return remember(flingSpec) { DefaultFlingBehavior(flingSpec) }
    }

    /**
     * Returns the remembered [OverscrollEffect].
     */
    @Composable
    fun overscrollEffect(): OverscrollEffect = rememberOverscrollEffect()

    /**
     * Returns [reverseScrolling] for RTL content that isn't vertical, and its negation otherwise.
     */
    fun d(
        layoutDirection: LayoutDirection,
        orientation: Orientation,
        reverseScrolling: Boolean
    ): Boolean {
        val isRtl = layoutDirection == LayoutDirection.Rtl
        // Example: horizontal RTL with reverseScrolling false returns false, and the same in LTR
        // returns true. Vertical ignores layout direction.
        return if (isRtl && orientation != Orientation.Vertical) {
            reverseScrolling
        } else {
            !reverseScrolling
        }
    }
}
