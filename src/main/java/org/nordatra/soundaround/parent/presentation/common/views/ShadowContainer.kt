/*
 * Draws a rounded background, with an optional shadow and border, behind a ConstraintLayout's
 * children. The init block reads the radius, colors, stroke and shadow values from XML attributes
 * into two paints. It also sets an outline with the same rounded shape. onDraw paints the fill and
 * then the stroke over the full bounds.
 */
package org.nordatra.soundaround.parent.presentation.common.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.constraintlayout.widget.ConstraintLayout
import org.nordatra.soundaround.parent.R

class ShadowContainer(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
    }

    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
    }

    /**
     * Used both by the drawn rectangles and by the outline, so the two keep the same corners.
     */
    private var cornerRadius: Float = 0f

    init {
        val arr: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ShadowContainer, 0, 0)
        try {
            cornerRadius = arr.getDimension(R.styleable.ShadowContainer_cornerRadius, 0f)
            // The shadow layer is set only on API 28 and up. Below that, the fill is drawn with no
            // shadow.
            if (isShadowSupported()) {
                fillPaint.setShadowLayer(
                    arr.getDimension(R.styleable.ShadowContainer_shadowSize, 0f),
                    arr.getDimension(R.styleable.ShadowContainer_shadowDx, 0f),
                    arr.getDimension(R.styleable.ShadowContainer_shadowDy, 0f),
                    arr.getColor(R.styleable.ShadowContainer_shadowColor, 0)
                )
            }
            fillPaint.color = arr.getColor(R.styleable.ShadowContainer_backgroundColor, 0)
            strokePaint.color = arr.getColor(R.styleable.ShadowContainer_strokeColor, 0)
            strokePaint.strokeWidth = arr.getDimension(R.styleable.ShadowContainer_strokeWidth, 0f)

            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } finally {
            arr.recycle()
        }
        // Reads the current width and height each time it is queried, so the outline follows size
        // changes.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, width, height, cornerRadius)
            }
        }
        // ViewGroups skip onDraw by default; without this line the background would never be
        // painted.
        setWillNotDraw(false)
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
    private fun isShadowSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    override fun onDraw(canvas: Canvas) {
        // Children are drawn after onDraw, so they sit on top of this background.
        super.onDraw(canvas)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, fillPaint)
        // The stroke is drawn after the fill so the border lies over the fill's edge.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, strokePaint)
    }
}
