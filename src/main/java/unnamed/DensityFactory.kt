/*
 * Builds a Density from the Context's display density and font scale. It uses a linear font-scale
 * converter when that is forced, or when the factory returns none for the scale.
 */
package unnamed

import android.content.Context

@Suppress("NOTHING_TO_INLINE")
inline internal fun Density(
    context: Context
): Density {
    val density = context.resources.displayMetrics.density
    val fontScale = context.resources.configuration.fontScale
    val fontScaleConverter = if (isLinearFontScalingForced()) {
        LinearFontScaleConverter(fontScale)
    } else {
        FontScaleConverterFactory.forScale(fontScale) ?: LinearFontScaleConverter(fontScale)
    }

    return DensityImpl(density, fontScale, fontScaleConverter)
}
