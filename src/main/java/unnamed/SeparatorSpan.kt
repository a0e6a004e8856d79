package unnamed

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * The separator between a route's start and end times (an arrow): drawn as its own text with
 * [paddingDp] of space on each side.
 */
class SeparatorSpan(private val paddingDp: Int) : ReplacementSpan() {

    private val paddingPx: Float
        get() = paddingDp * Resources.getSystem().displayMetrics.density

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) paint.getFontMetricsInt(fm)
        return (paint.measureText(text, start, end) + 2 * paddingPx).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        canvas.drawText(text, start, end, x + paddingPx, y.toFloat(), paint)
    }
}
