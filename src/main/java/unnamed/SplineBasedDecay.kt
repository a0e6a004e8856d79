/*
 * Supplies a Compose decay spec built from a spline-based float decay for the current density,
 * recreated only when the density value changes.
 */
package unnamed

import android.view.ViewConfiguration
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

internal val scrollFriction = ViewConfiguration.getScrollFriction()

@Composable
fun <T> rememberSplineBasedDecay(): DecayAnimationSpec<T> {
    val density = LocalDensity.current
    return remember(density.density) { SplineBasedFloatDecayAnimationSpec(density).generateDecayAnimationSpec() }
}
