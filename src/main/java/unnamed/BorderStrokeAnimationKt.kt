/*
 * Builds a BorderStroke state for a text field from its focus, enabled and error flags. Focus is
 * collected from the interaction source and picks the target width. The colour comes from colors.n
 * as a State. Both are read on each recomposition to rebuild the stroke.
 */
package unnamed

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

/**
 * Animates the border stroke of a text field: the width follows the focus state while enabled,
 * the colour comes from the given colors.
 */
@Composable
internal fun animateBorderStrokeAsState(
    enabled: Boolean,
    isError: Boolean,
    interactionSource: MutableInteractionSource,
    colors: vlc,
    focusedBorderThickness: Dp,
    unfocusedBorderThickness: Dp
): State<BorderStroke> {
    val isFocused by interactionSource.collectIsFocusedAsState()
    val indicatorColor = colors.n(enabled, isError, interactionSource)
    val targetThickness = if (isFocused) focusedBorderThickness else unfocusedBorderThickness
    val animatedBorderThickness = if (enabled) {
        animateDpAsState(
            targetThickness,
            animationSpec = tween(
                durationMillis = 150
            )
        )
    } else {
        // When disabled, no animation runs: the width jumps straight to the unfocused thickness,
        // even if the field still reports focus.
        rememberUpdatedState(unfocusedBorderThickness)
    }
    // A new BorderStroke is created on every recomposition; rememberUpdatedState only exposes the
    // latest one as a State.
    return rememberUpdatedState(
        BorderStroke(
            animatedBorderThickness.value,
            SolidColor(indicatorColor.value)
        )
    )
}
