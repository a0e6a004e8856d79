/*
 * Tints a color for elevation in dark themes. With positive elevation and a non-light palette, a
 * tint computed from the elevation is composited over the color. Otherwise the color is returned
 * unchanged.
 */
package unnamed

import androidx.compose.runtime.Composable

private object ElevationOverlayImpl : ElevationOverlay {
    @Composable
    override fun apply(color: Color, elevation: Dp): Color {
        val colors = MaterialTheme.colors
        if (elevation > Dp(0f) && !colors.isLight) {
            val foregroundColor = ELevationTinter.calculateForegroundColor(color, elevation)
            return ColorUtils.compositeOver(foregroundColor, color)
        }
        return color
    }
}
