/*
 * Draws a 42 by 28 dp toggle whose 24 dp thumb slides by animating a horizontal alignment bias,
 * while track and thumb colours animate between states. Clicks report the inverted value only when
 * enabled; the caller owns checked and must pass the new value back for the thumb to move.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * Pass an interactionSource to observe presses; the click indication is null, so no ripple is
 * drawn.
 */
@Composable
fun SwitcherView(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onCheckedChange: (Boolean) -> Unit,
) {
    // Bias -1 puts the 28 dp padded thumb box at x 0 and bias 1 puts it at x 14, so the visible
    // thumb spans 2 to 26 dp or 16 to 40 dp.
    val startAlignment = -1f
    val endAlignment = 1f

    val alignment by animateAlignmentAsState(targetValue = if (checked) endAlignment else startAlignment)

    Box(
        modifier = modifier
            .size(width = 42.dp, height = 28.dp)
            .background(
                color = animateColorAsState(
                    targetValue = getBackgroundColor(checked = checked, enabled = enabled),
                    label = "SwitchToggle.background"
                ).value,
                shape = RoundedCornerShape(10.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (enabled) {
                        // With checked true the callback receives false; taps while disabled do
                        // nothing.
                        onCheckedChange(!checked)
                    }
                }
            ),
        contentAlignment = alignment
    ) {
        // The thumb colour depends only on enabled, not on checked; its 2 dp padding keeps it off
        // the track edges.
        Box(
            modifier = Modifier
                .padding(2.dp)
                .size(24.dp)
                .background(
                    color = animateColorAsState(
                        targetValue = if (enabled) colorResource(R.color.unique_white_transparent_0)
                        else colorResource(R.color.deep_001),
                        label = "SwitchToggle.thumb"
                    ).value,
                    shape = RoundedCornerShape(8.dp)
                )
        )
    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
private fun animateAlignmentAsState(targetValue: Float): State<BiasAlignment> {
    val alignmentBias by animateFloatAsState(targetValue = targetValue, label = "")
    // Vertical bias 0 keeps the thumb centred; readers of this state recompose as the animated
    // bias changes.
    return derivedStateOf { BiasAlignment(alignmentBias, 0f) }
}

@Composable
private fun getBackgroundColor(checked: Boolean, enabled: Boolean): Color {
    val backgroundColor: Color
    // Each of the four checked and enabled combinations maps to its own colour resource.
    when {
        checked && enabled -> {
            backgroundColor = colorResource(R.color.primary_500)
        }
        checked && !enabled -> {
            backgroundColor = colorResource(R.color.unique_inactive_on)
        }
        !checked && enabled -> {
            backgroundColor = colorResource(R.color.deep_400)
        }
        else -> {
            backgroundColor = colorResource(R.color.unique_item_inactive)
        }
    }

    return backgroundColor
}
