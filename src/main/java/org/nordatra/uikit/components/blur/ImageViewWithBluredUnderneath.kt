package org.nordatra.uikit.components.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image drawn over a blurred copy of itself, which gives the illustration a soft glow underneath.
 * The copy is drawn for bitmap images only. Given the view beneath it (setUnderneathView), it also
 * shows that view's part behind it, blurred, while blurring runs (startBlurring to stopBlurring).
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

    private var underneathView: View? = null
    private var underneath: Bitmap? = null
    private var blurring = false
    private var capturing = false
    private val scaledPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val captureListener = ViewTreeObserver.OnPreDrawListener {
        captureUnderneath()
        true
    }

    /** The view whose part behind this one is shown blurred. */
    fun setUnderneathView(view: View?) {
        underneathView = view
    }

    fun startBlurring() {
        if (blurring) return
        blurring = true
        viewTreeObserver.addOnPreDrawListener(captureListener)
        invalidate()
    }

    fun stopBlurring() {
        if (!blurring) return
        blurring = false
        viewTreeObserver.removeOnPreDrawListener(captureListener)
        underneath = null
        invalidate()
    }

    /**
     * Draws the part of the underneath view behind this one at 1/DOWNSCALE of its size: drawn back
     * at full size it comes out blurred.
     */
    private fun captureUnderneath() {
        val source = underneathView ?: return
        if (capturing || width == 0 || height == 0 || source.width == 0 || source.height == 0) return
        val own = IntArray(2).also { getLocationInWindow(it) }
        val other = IntArray(2).also { source.getLocationInWindow(it) }
        val bitmap = underneath?.takeIf { it.width == scaledSize(width) && it.height == scaledSize(height) }
            ?: Bitmap.createBitmap(scaledSize(width), scaledSize(height), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0)
        val canvas = Canvas(bitmap)
        canvas.scale(1f / DOWNSCALE, 1f / DOWNSCALE)
        canvas.translate((other[0] - own[0]).toFloat(), (other[1] - own[1]).toFloat())
        capturing = true
        try {
            source.draw(canvas)
        } finally {
            capturing = false
        }
        underneath = bitmap
    }

    private fun scaledSize(size: Int) = (size / DOWNSCALE).toInt().coerceAtLeast(1)

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(captureListener)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (blurring) viewTreeObserver.addOnPreDrawListener(captureListener)
    }

    override fun onDraw(canvas: Canvas) {
        if (capturing) return
        underneath?.takeIf { blurring }?.let {
            canvas.drawBitmap(it, null, Rect(0, 0, width, height), scaledPaint)
        }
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
        const val DOWNSCALE = 8f
    }
}
