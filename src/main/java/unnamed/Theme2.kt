/*
 * Reads the current composition's fonts from LocalFonts; only callable in composables.
 */
package unnamed

import androidx.compose.runtime.Composable

object Theme2 {
    val fonts: Fonts
        @Composable get() =
            LocalFonts.current
}
