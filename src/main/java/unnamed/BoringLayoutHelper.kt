/*
 * Builds a BoringLayout and measures single-line text for it. getBoringMetrics produces the
 * metrics that createBoringLayout expects, and isFallbackEnabled reads the fallback-spacing flag
 * back from a built layout.
 */
package unnamed

import android.text.BoringLayout
import android.text.Layout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

object BoringLayoutHelper {

    @JvmStatic
    fun createBoringLayout(
        text: CharSequence, paint: TextPaint, width: Int,
        alignment: Layout.Alignment, lineSpacingMultiplier: Float,
        lineSpacingExtra: Float, metrics: BoringLayout.Metrics, includePadding: Boolean,
        useFallbackLineSpacing: Boolean, ellipsize: TextUtils.TruncateAt?,
        ellipsizedWidth: Int
    ): BoringLayout {
        // useFallbackLineSpacing is passed last, after ellipsize and ellipsizedWidth, so jl0.a
        // receives the arguments in a different order from this method's parameters.
        return jl0.a(
            text, paint, width,
            alignment, lineSpacingMultiplier,
            lineSpacingExtra, metrics, includePadding,
            ellipsize, ellipsizedWidth, useFallbackLineSpacing
        )
    }

    @JvmStatic
    fun getBoringMetrics(
        text: CharSequence,
        paint: TextPaint,
        textDir: TextDirectionHeuristic
    ): BoringLayout.Metrics? {
        // Returns null when the text cannot use a boring layout. Fallback line spacing is
        // requested, and because no metrics object is passed in, a fresh one is returned.
        return BoringLayout.isBoring(
            text,
            paint,
            textDir,
            true,
            null
        )
    }

    fun isFallbackEnabled(layout: BoringLayout): Boolean {
        return layout.isFallbackLineSpacingEnabled
    }
}
