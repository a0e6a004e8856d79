/*
 * Blends two Compose shadows by fraction, interpolating color, offset and blur radius separately;
 * fraction 0 gives start's values and 1 gives stop's.
 */
package unnamed

import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.util.lerp

fun interpolate(
    start: Shadow,
    stop: Shadow,
    fraction: Float
): Shadow {
    return Shadow(
        color = lerp(start.color, stop.color, fraction),
        offset = lerp(start.offset, stop.offset, fraction),
        blurRadius = lerp(start.blurRadius, stop.blurRadius, fraction)
    )
}
