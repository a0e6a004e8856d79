/*
 * Applies a DrawStyle to the TextPaint that Android hands the span each time the covered text is
 * drawn, choosing either plain fill or a fully configured stroke. The private extensions turn the
 * style's cap and join into Paint constants during that same pass.
 */
package unnamed

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * A span that applies stroke/fill drawing style and [PathEffect] to the text being drawn.
 */
class DrawStyleSpan(private val drawStyle: DrawStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(textPaint: TextPaint?) {
        // The parameter is nullable, so a null paint leaves nothing to change.
        if (textPaint == null) return

        when (drawStyle) {
            // Fill sets only the style, so any stroke width, cap, join or path effect left on the
            // paint from earlier use stays as it was.
            Fill -> {
                textPaint.style = Paint.Style.FILL
            }
            is Stroke -> {
                textPaint.style = Paint.Style.STROKE
                textPaint.strokeWidth = drawStyle.width
                textPaint.strokeMiter = drawStyle.miter
                textPaint.strokeJoin = drawStyle.join.toStrokeJoin()
                textPaint.strokeCap = drawStyle.cap.toStrokeCap()
                // A null path effect clears any effect already set on the paint.
                textPaint.pathEffect = drawStyle.pathEffect?.toPathEffect()
            }
        }
    }

    private fun StrokeCap.toStrokeCap(): Paint.Cap = when (this) {
        StrokeCap.Round -> Paint.Cap.ROUND
        StrokeCap.Square -> Paint.Cap.SQUARE
        else -> Paint.Cap.BUTT
    }

    private fun StrokeJoin.toStrokeJoin(): Paint.Join = when (this) {
        StrokeJoin.Round -> Paint.Join.ROUND
        StrokeJoin.Bevel -> Paint.Join.BEVEL
        else -> Paint.Join.MITER
    }
}
