/*
 * Forces every line the span covers to a fixed pixel height by rewriting the font metrics Android
 * passes to chooseHeight, scaling descent and deriving ascent from it.
 */
package unnamed

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.ceil

internal class FixedLineHeightSpan(private val lineHeight: Float) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartVertical: Int,
        lineHeight: Int,
        fontMetricsInt: Paint.FontMetricsInt
    ) {
        val originHeight = lineHeight(fontMetricsInt)
        // A non-positive height would make the scale factor below divide by zero, so the metrics
        // are left as they are.
        if (originHeight <= 0) return

        val targetHeight = ceil(this.lineHeight).toInt()
        // Descent is scaled by target over original height, e.g. descent 10, original 40,
        // lineHeight 19.2 → target 20 gives descent 5 and ascent 5 − 20 = −15.
        fontMetricsInt.descent =
            ceil(fontMetricsInt.descent * ((targetHeight * 1f) / originHeight).toDouble()).toInt()
        fontMetricsInt.ascent = fontMetricsInt.descent - targetHeight
    }
}
