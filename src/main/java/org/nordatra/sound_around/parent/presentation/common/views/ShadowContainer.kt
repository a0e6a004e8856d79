/*
 * A ConstraintLayout that paints its own rounded card behind its children: a filled rectangle with
 * an optional shadow, then a stroke, both using one corner radius from XML. The shadow is added to
 * the fill paint only on API 28 and later. A matching rounded outline keeps elevation shadows and
 * clipping on the same corners as the drawing.
 */
package org.nordatra.sound_around.parent.presentation.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import org.nordatra.sound_around.parent.R

class ShadowContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    private val strokePaint = Paint().apply { style = Paint.Style.STROKE }

    private val fillPaint = Paint().apply { style = Paint.Style.FILL }

    /**
     * Shared by the outline and both drawn rectangles, so all three corners agree.
     */
    private val cornerRadius: Float

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ShadowContainer, 0, 0)
        try {
            cornerRadius = a.getDimension(R.styleable.ShadowContainer_cornerRadius, 0f)
            // Paint shadow layers on non-text shapes render under hardware acceleration only from
            // API 28, so on earlier versions the fill is drawn without a shadow.
            if (isHardwareAcceleratedShadowAvailable) {
                val shadowColor = a.getColor(R.styleable.ShadowContainer_shadowColor, 0)
                fillPaint.setShadowLayer(
                    a.getDimension(R.styleable.ShadowContainer_shadowSize, 0f),
                    a.getDimension(R.styleable.ShadowContainer_shadowDx, 0f),
                    a.getDimension(R.styleable.ShadowContainer_shadowDy, 0f),
                    shadowColor
                )
            }
            fillPaint.color = a.getColor(R.styleable.ShadowContainer_backgroundColor, 0)

            strokePaint.color = a.getColor(R.styleable.ShadowContainer_strokeColor, 0)
            strokePaint.strokeWidth = a.getDimension(R.styleable.ShadowContainer_strokeWidth, 0f)

            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        } finally {
            a.recycle()
        }

        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Recomputed from the current width and height each time the outline is requested.
                outline.setRoundRect(0, 0, width, height, cornerRadius)
            }
        }
        // ViewGroups skip onDraw by default; without this the fill and stroke never appear.
        setWillNotDraw(false)
    }

    private val isHardwareAcceleratedShadowAvailable: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * The fill and stroke are painted after any view background, and children are drawn over them
     * afterwards.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(),
            cornerRadius, cornerRadius, fillPaint)
        // A stroke straddles its path, so half its width lies outside the bounds. For example,
        // with strokeWidth 4 px, 2 px falls past the edge.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(),
            cornerRadius, cornerRadius, strokePaint)
    }
}
