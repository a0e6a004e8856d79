/*
 * Draws a rounded, filled and optionally stroked background behind its children. The fill paint's
 * shadow layer gives a colored shadow, and on API 28 and above an outline uses the same corner
 * radius. Styled attributes set up the paints once in init. The fill color goes to fillPaint
 * rather than to a view background, and the stroke rectangle is recomputed only when the size
 * changes. Drawing happens in onDraw, before the children are drawn, so content sits on top of
 * both layers.
 */
package org.nordatra.uikit.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import org.nordatra.styles.parent.R

/**
 * Универсальная обертка над разметкой, чтоб закруглить углы и добавить тень цвета.
 *
 * Автоматически создает Outline по которому сработают тени (required API 28).
 */
open class ShadowContainer(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val fillPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }

    private val contentRect = RectF()

    /**
     * The stored radius is the given value plus half the stroke width, and the getter returns that
     * adjusted value. For strokeWidth 4 and a radius of 8, it holds 10. Set strokeWidth first, as
     * init does.
     */
    var cornerRadius: Float = 0f
        get() = field
        set(value) {
            field = value + strokeWidth / 2
            updateOutline()
        }

    var strokeColor: Int
        get() = strokePaint.color
        set(value) {
            strokePaint.color = value
            invalidate()
        }

    var strokeWidth: Float
        get() = strokePaint.strokeWidth
        set(value) {
            strokePaint.strokeWidth = value
        }

    init {
        val styled = context.theme.obtainStyledAttributes(attrs, R.styleable.ShadowContainer, 0, 0)
        try {
            // Attributes that are absent read as 0, which gives a transparent shadow with no size
            // or offset.
            if (isShadowSupported()) setShadow(
                shadowColor = styled.getColor(R.styleable.ShadowContainer_shadowColor, 0),
                shadowSize = styled.getDimension(R.styleable.ShadowContainer_shadowSize, 0f),
                shadowDx = styled.getDimension(R.styleable.ShadowContainer_shadowDx, 0f),
                shadowDy = styled.getDimension(R.styleable.ShadowContainer_shadowDy, 0f),
            )
            setBackgroundColor(styled.getColor(R.styleable.ShadowContainer_backgroundColor, 0))
            strokeColor = styled.getColor(R.styleable.ShadowContainer_strokeColor, 0)
            strokeWidth = styled.getDimension(R.styleable.ShadowContainer_strokeWidth, 0f)
            cornerRadius = styled.getDimension(R.styleable.ShadowContainer_cornerRadius, 0f)
        } finally {
            styled.recycle()
        }

        // A ViewGroup skips onDraw by default. Without this call, the fill and the stroke would
        // never be drawn.
        setWillNotDraw(false)
    }

    /**
     * Хэлпер для определения поддержки тени
     */
    private fun isShadowSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * Обновляет внешний контур (outline).
     */
    private fun updateOutline() {
        if (isShadowSupported()) outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline) {
                // The provider reads width, height and cornerRadius each time the outline is
                // queried, so the outline follows later size changes.
                outline.setRoundRect(0, 0, width, height, cornerRadius)
            }
        }
    }

    /**
     * Включает и настраивает тень для вью через fillPaint.
     *
     * @param shadowColor цвет тени
     * @param shadowSize размер (радиус) тени
     * @param shadowDx смещение тени по x от края вью
     * @param shadowDy смещение тени по y от края вью
     */
    fun setShadow(
        shadowColor: Int,
        shadowSize: Float,
        shadowDx: Float,
        shadowDy: Float,
    ) = fillPaint.setShadowLayer(shadowSize, shadowDx, shadowDy, shadowColor).run {
        updateOutline()
    }

    // region overrides

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill covers the whole view, and the stroke is centered on contentRect. With
        // strokeWidth 4 and a width of 100, the stroke spans 2 to 6 and 94 to 98.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, fillPaint)
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentRect.set(
            strokeWidth,
            strokeWidth,
            width - strokeWidth,
            height - strokeWidth
        )
    }

    /**
     * Does not call super, so no view background is set. The color only reaches fillPaint and
     * takes effect on the next draw.
     */
    override fun setBackgroundColor(color: Int) {
        fillPaint.color = color
    }

    // endregion
}
