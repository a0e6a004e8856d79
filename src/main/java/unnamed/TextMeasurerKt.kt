/*
 * Creates and remembers a joc from the current font family resolver, density and layout direction,
 * with a cache size of 8 by default.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.LocalFontFamilyResolver

private const val DEFAULT_CACHE_SIZE = 8

@Composable
fun rememberTextMeasurer(cacheSize: Int = DEFAULT_CACHE_SIZE): joc {
    val resourceLoader = LocalFontFamilyResolver.current
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // A change to any of these four keys creates a new instance instead of reusing the old one.
    return remember(resourceLoader, density, layoutDirection, cacheSize) {
        joc(resourceLoader, density, layoutDirection, cacheSize)
    }
}
