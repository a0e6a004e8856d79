/*
 * Wraps content in ThemeSurface, then hands colours looked up from ThemeColors' current provider
 * to ThemeProvider.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun NordaTraTheme(content: @Composable () -> Unit) {
    ThemeSurface {
        val colorProvider = ThemeColors.current()
        val colors = colorProvider.provides(ThemeColors.key())
        ThemeProvider(colors = colors, content = content)
    }
}
