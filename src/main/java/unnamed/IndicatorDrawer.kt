package unnamed

import android.graphics.Canvas

/**
 * Subtype of [BaseIndicatorDrawer] that draws the indicator as a rectangle.
 */
class IndicatorDrawer(indicatorOptions: dm5) : BaseIndicatorDrawer(indicatorOptions) {
    /**
     * Fills the current rect with square corners using paint as configured.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }
}
