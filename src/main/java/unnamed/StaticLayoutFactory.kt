/*
 * Single entry point for building StaticLayout instances. It packs every text-layout option, each
 * with a default, into one StaticLayoutParams and passes it to one shared engine. validateLayout
 * asks the same engine whether a finished layout fits. Callers supply only text, paint and width
 * and override the rest by name.
 */
package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

object StaticLayoutFactory {

    /**
     * One engine instance, created once for the object, serves every call.
     */
    private val engine: StaticLayoutEngine = DefaultStaticLayoutEngine()

    /**
     * Defaults lay out the whole text in [0, text.length) with unlimited lines and no ellipsis.
     * The ellipsized width equals the layout width and line spacing is 1x with no extra. The
     * integer style options are passed to the engine unchanged, 0 by default.
     */
    fun createLayout(
        text: CharSequence,
        paint: TextPaint,
        width: Int,
        start: Int = 0,
        end: Int = text.length,
        textDir: TextDirectionHeuristic = LayoutDefaults.defaultTextDirection(),
        alignment: Layout.Alignment = LayoutDefaults.defaultAlignment(),
        maxLines: Int = Int.MAX_VALUE,
        ellipsize: TextUtils.TruncateAt? = null,
        ellipsizedWidth: Int = width,
        lineSpacingMultiplier: Float = 1f,
        lineSpacingExtra: Float = 0f,
        justificationMode: Int = 0,
        includePadding: Boolean = false,
        useFallbackLineSpacing: Boolean = true,
        breakStrategy: Int = 0,
        lineBreakStyle: Int = 0,
        lineBreakWordStyle: Int = 0,
        hyphenationFrequency: Int = 0,
        leftIndents: IntArray? = null,
        rightIndents: IntArray? = null
    ): StaticLayout = engine.createStaticLayout(
        params = StaticLayoutParams(
            text = text,
            start = start,
            end = end,
            paint = paint,
            width = width,
            textDir = textDir,
            alignment = alignment,
            maxLines = maxLines,
            ellipsize = ellipsize,
            ellipsizedWidth = ellipsizedWidth,
            lineSpacingMultiplier = lineSpacingMultiplier,
            lineSpacingExtra = lineSpacingExtra,
            justificationMode = justificationMode,
            includePadding = includePadding,
            useFallbackLineSpacing = useFallbackLineSpacing,
            breakStrategy = breakStrategy,
            lineBreakStyle = lineBreakStyle,
            lineBreakWordStyle = lineBreakWordStyle,
            hyphenationFrequency = hyphenationFrequency,
            leftIndents = leftIndents,
            rightIndents = rightIndents
        )
    )

    /**
     * Delegates to the same engine; the fallback line spacing flag is passed alongside the layout
     * rather than read from it.
     */
    fun validateLayout(layout: StaticLayout, useFallbackLineSpacing: Boolean): Boolean =
        engine.isLayoutFit(layout, useFallbackLineSpacing)
}
