/*
 * Supplies one ripple theme object: ripples take the color of the surrounding LocalContentColor
 * and their alpha from DefaultRippleAlpha.
 */
package unnamed

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private object RippleThemeDefaults : RippleTheme {
    @vv2
    @Composable
    override fun defaultColor(): Color = LocalContentColor.current

    @vv2
    @Composable
    override fun rippleAlpha(): RippleAlpha = DefaultRippleAlpha
}
