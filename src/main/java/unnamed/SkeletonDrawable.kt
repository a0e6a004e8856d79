package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * The placeholder of a list that is still loading: rows of rounded bars in one colour, a longer
 * one for a title and a shorter one under it, as many as fit the bounds.
 */
class SkeletonDrawable(context: Context, @ColorInt color: Int) : Drawable() {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val bar = RectF()

    override fun draw(canvas: Canvas) {
        val rowHeight = ROW_HEIGHT_DP * density
        val barHeight = BAR_HEIGHT_DP * density
        val radius = barHeight / 2
        val padding = PADDING_DP * density
        val width = bounds.width() - 2 * padding
        var top = bounds.top + padding
        while (top + rowHeight <= bounds.bottom) {
            bar.set(bounds.left + padding, top, bounds.left + padding + width * 0.7f, top + barHeight)
            canvas.drawRoundRect(bar, radius, radius, paint)
            val second = top + barHeight + padding / 2
            bar.set(bounds.left + padding, second, bounds.left + padding + width * 0.4f, second + barHeight)
            canvas.drawRoundRect(bar, radius, radius, paint)
            top += rowHeight
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val ROW_HEIGHT_DP = 64
        const val BAR_HEIGHT_DP = 14
        const val PADDING_DP = 16
    }
}
