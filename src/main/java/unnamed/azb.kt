/*
 * Sets whether a StaticLayout.Builder takes line spacing from fallback fonts, through a static
 * helper.
 */
package unnamed

import android.text.StaticLayout

internal object azb {
    @JvmStatic
    @d86
    fun a(
        builder: StaticLayout.Builder,
        useFallbackLineSpacing: Boolean
    ) {
        builder.setUseLineSpacingFromFallbacks(useFallbackLineSpacing)
    }
}
