package org.nordatra.uikit.components.blur

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image drawn over a blurred copy of itself, which gives the illustration a soft glow underneath.
 * The copy is drawn for bitmap images only.
 */
class ImageViewWithBluredUnderneath @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val blurPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        maskFilter = BlurMaskFilter(BLUR_RADIUS, BlurMaskFilter.Blur.NORMAL)
    }

    init {
        // The blur mask filter is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        if (bitmap != null) {
            val save = canvas.save()
            canvas.concat(imageMatrix)
            canvas.drawBitmap(bitmap.extractAlpha(), 0f, BLUR_RADIUS / 2, blurPaint)
            canvas.restoreToCount(save)
        }
        super.onDraw(canvas)
    }

    private companion object {
        const val BLUR_RADIUS = 24f
    }
}
