package unnamed

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.R
import androidx.compose.ui.platform.ViewLayer

/**
 * Zero-sized view group that is hidden from the layout inspector and only reports
 * its children while they are being drawn.
 */
internal open class InspectorHidingViewGroup(
    context: Context
) : ViewGroup(context) {

    init {
        // Children may draw outside the bounds of this zero-sized group
        clipChildren = false
        setTag(R.id.hide_in_inspector_tag, true)
    }

    private var drawingChildren = false

    fun drawChildCompat(canvas: ComposeCanvas, child: View, drawingTime: Long) {
        super.drawChild(canvas.toAndroidCanvas(), child, drawingTime)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Uses super, because the override below reports zero children outside drawing.
        val childCount = super.getChildCount()
        var needsDraw = false
        for (i in 0 until childCount) {
            // Every child must be a ViewLayer; any other view type throws ClassCastException here.
            val child = getChildAt(i) as ViewLayer
            // The draw pass runs only if at least one child's u() returns true.
            if (child.u()) {
                needsDraw = true
                break
            }
        }
        if (needsDraw) {
            // Children are only reported by getChildCount while drawing
            drawingChildren = true
            try {
                super.dispatchDraw(canvas)
            } finally {
                // Reset in finally so the group reports zero children again even if drawing
                // throws.
                drawingChildren = false
            }
        }
    }

    /**
     * Always measures 0x0 whatever the specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(0, 0)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = Unit

    override fun getChildCount(): Int = if (drawingChildren) super.getChildCount() else 0
}
