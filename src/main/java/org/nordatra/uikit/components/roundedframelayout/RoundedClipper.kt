package org.nordatra.uikit.components.roundedframelayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import org.nordatra.styles.parent.R

/**
 * Clips what a view draws to a rectangle with rounded corners; a radius of 0 draws unclipped.
 */
class RoundedClipper(context: Context, attrs: AttributeSet?) {

    /**
     * Draws the view's own content; the clipper calls it with the clip applied.
     */
    interface CanvasDrawer {
        fun drawContent(canvas: Canvas)
    }

    private val path = Path()
    private val bounds = RectF()
    private var radius: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout)
        radius = a.getDimension(R.styleable.RoundedFrameLayout_roundedCornerRadius, 0f)
        a.recycle()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        updatePath()
    }

    fun updateBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds.set(left, top, right, bottom)
        updatePath()
    }

    fun draw(canvas: Canvas, drawer: CanvasDrawer) {
        if (radius <= 0f) {
            drawer.drawContent(canvas)
            return
        }
        val save = canvas.save()
        canvas.clipPath(path)
        drawer.drawContent(canvas)
        canvas.restoreToCount(save)
    }

    private fun updatePath() {
        path.reset()
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW)
    }
}
