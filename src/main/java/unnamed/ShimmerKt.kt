/*
 * Builds a ShimmerShape through ProgressShape's companion, with the restart spec and 0.6 max-alpha
 * progress as defaults.
 */
package unnamed

import androidx.compose.ui.graphics.Color

fun ProgressShape.Companion.shimmer(
    highlightColor: Color,
    animationSpec: jm5<Float> = AnimationSpecs.restartSpec,
    progressForMaxAlpha: Float = 0.6f,
): ProgressShape = ShimmerShape(
    highlightColor,
    animationSpec,
    progressForMaxAlpha,
)
