/*
 * Caches a text width that TextLayoutCalculator measures from the style, density and font
 * resolver, and measures it once on construction. A call to update remeasures only when at least
 * one of the five inputs differs from the stored one.
 */
package unnamed

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class TextMeasureState(
    private var layoutDirection: LayoutDirection,
    private var density: Density,
    private var fontFamilyResolver: FontFamily.Resolver,
    private var resolvedStyle: TextStyle,
    private var typeface: Any
) {
    // Recomputed only when one of the inputs changes.
    var cachedResult = measure()
        /**
         * Only update replaces the value, so callers can read it but not overwrite it.
         */
        private set

    private fun measure(): Long {
        return TextLayoutCalculator.measureWidth(resolvedStyle, density, fontFamilyResolver)
    }

    fun update(
        newLayoutDirection: LayoutDirection,
        newDensity: Density,
        newFontFamilyResolver: FontFamily.Resolver,
        newResolvedStyle: TextStyle,
        newTypeface: Any,
    ) {
        // Inputs are compared with equals, so a new but equal object keeps the cached value.
        // layoutDirection and typeface are not passed to measure, yet a change in either still
        // triggers a remeasure.
        if (newLayoutDirection != layoutDirection || newDensity != density || newFontFamilyResolver != fontFamilyResolver || newResolvedStyle != resolvedStyle || newTypeface != typeface) {
            layoutDirection = newLayoutDirection
            density = newDensity
            fontFamilyResolver = newFontFamilyResolver
            resolvedStyle = newResolvedStyle
            typeface = newTypeface
            cachedResult = measure()
        }
    }
}
