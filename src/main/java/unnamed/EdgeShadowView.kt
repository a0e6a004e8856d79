/*
 * Draws a shadow drawable against one side of the view, a fixed thickness deep. onMeasure asks for
 * that thickness plus padding on the axis chosen by fromSide.isHorizontal, and takes whatever the
 * parent offers on the other axis. onLayout then fits the drawable into the padded content box,
 * and draw paints it over the normal view content at the alpha set once from maxAlpha.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.view.View
import kotlin.math.min

class EdgeShadowView(
    context: Context,
    private val fromSide: Side,
    private val maxAlpha: Int
) : View(context) {

    companion object {
        /**
         * Shared by every instance; each view reads its thickness from it once, into shadowSizePx.
         */
        private val dimens = createShadowDimens()
    }

    private val shadowSizePx: Int = dimens.shadowSize(context)

    private val shadowDrawable = SideShadowDrawable(fromSide).apply {
        alpha = maxAlpha
    }

    /**
     * Returns the parent's size for EXACTLY, the smaller of wanted and offered for AT_MOST (size
     * 30 with AT_MOST 20 gives 20), and the wanted size otherwise.
     */
    @MeasureHelper
    fun resolveSize(measureSpec: Int, size: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        return when (specMode) {
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.AT_MOST -> min(size, specSize)
            else -> size
        }
    }

    /**
     * Unlike resolveSize, this takes the parent's size for both EXACTLY and AT_MOST, and uses the
     * fallback only when the mode is UNSPECIFIED.
     */
    @MeasureHelper
    fun resolveSizeOrDefault(measureSpec: Int, sizeForUnspecified: Int): Int = getSpecSizeOrNull(measureSpec) ?: sizeForUnspecified

    @MeasureHelper
    fun getSpecSizeOrNull(measureSpec: Int): Int? = if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
            null
        } else {
            MeasureSpec.getSize(measureSpec)
        }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        shadowDrawable.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The drawable paints within its bounds, so they are reset on every layout to follow the
        // current size and padding.
        shadowDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = if (fromSide.isHorizontal) {
            resolveSize(widthMeasureSpec, shadowSizePx + paddingLeft + paddingRight)
        } else {
            resolveSizeOrDefault(widthMeasureSpec, 0)
        }
        val h = if (fromSide.isHorizontal) {
            resolveSizeOrDefault(heightMeasureSpec, 0)
        } else {
            resolveSize(heightMeasureSpec, shadowSizePx + paddingTop + paddingBottom)
        }
        setMeasuredDimension(w, h)
    }

}
