package unnamed

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A shadow inside the rounded shape's edge, over the content (written from the buying buttons' calls: not in the
 * first commit): the shape filled with [color] at [alpha], less the same shape moved by [offsetX]/[offsetY] and
 * blurred by [blur], so the rim shows on the side the offset leaves open.
 */
fun Modifier.innerShadow(
    color: Color,
    alpha: Float,
    cornersRadius: Dp = 0.dp,
    blur: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
): Modifier = drawWithContent {
    drawContent()
    drawIntoCanvas { canvas ->
        val radius = cornersRadius.toPx()
        val shadowPaint = Paint().apply { this.color = color.copy(alpha = alpha) }
        val erasePaint = Paint()
        erasePaint.asFrameworkPaint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            if (blur.toPx() > 0f) maskFilter = BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
        }
        canvas.saveLayer(Rect(0f, 0f, size.width, size.height), Paint())
        canvas.drawRoundRect(0f, 0f, size.width, size.height, radius, radius, shadowPaint)
        canvas.translate(offsetX.toPx(), offsetY.toPx())
        canvas.drawRoundRect(0f, 0f, size.width, size.height, radius, radius, erasePaint)
        canvas.restore()
    }
}
