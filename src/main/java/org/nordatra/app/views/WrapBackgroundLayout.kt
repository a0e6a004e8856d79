package org.nordatra.app.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.abs
import org.nordatra.app.R.styleable
import org.nordatra.tenetds.R.color as TenetColor
import unnamed.ColorResolver
import unnamed.dpToPx

/**
 * ViewGroup, которое добавляет абсолютно нарисованный фон, содержащий дочерние view
 */
class WrapBackgroundLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Default corner radius in dp. It is converted to px below and used only when the style does
     * not set maxCornerRadius.
     */
    private val defaultCornerRadius = 10F

    // Цвет заливки
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Тень
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Список текущих путей для отрисовки (тут же и для заливки, и для тени)
    private val paths = mutableListOf<Path>()

    // (px) Максимальный угол закругления (угол может быть меньше, если нельзя сделать больше)
    private var maxCornerRadius: Float

    init {
        orientation = VERTICAL

        fillPaint.apply {
            color = ColorResolver.resolveColor(context, TenetColor.deep_001)
            // FILL_AND_STROKE with the default stroke width of 0 renders as a plain fill.
            style = Paint.Style.FILL_AND_STROKE
        }

        shadowPaint.apply {
            // Blur 24 px, shifted 8 px down. The paint's own colour stays default black because
            // the fill pass paints over it.
            setShadowLayer(
                24F, 0F, 8F,
                ColorResolver.resolveColor(context, TenetColor.unique_black_transparent_80)
            )
        }

        // The extra bottom padding leaves room for the shadow, which is offset downward.
        setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(24))

        // Считаем значение maxCornerRadius из стиля, либо ставим дефолтное
        val arr = context.theme.obtainStyledAttributes(
            attrs, styleable.WrapBackgroundLayout, defStyleAttr, 0
            )
        try {
            maxCornerRadius = arr.getDimension(
                styleable.WrapBackgroundLayout_maxCornerRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultCornerRadius, context.resources.displayMetrics)
            )
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading the
            // dimension throws.
            arr.recycle()
        }
    }

    // Возвращает aRadius, если он может быть корректно отрисован, maxCornerRadius (со знаком aRadius) в противном случае
    private fun clampRadius(aRadius: Float): Float {
        // Keeps the sign of the radius. For example, with max 10, an input of -25 gives -10 and 4
        // gives 4. An input of 0 returns 0 while maxCornerRadius is positive.
        return if (abs(aRadius) < maxCornerRadius) {
            aRadius
        } else {
            maxCornerRadius * aRadius / abs(aRadius)
        }
    }

    /**
     * Строит прямоугольник со скруглёнными углами, используя радиусы разного знака, в зависимости от этого угол
     * будет скруглён изнутри или снаружи
     * @param aRect Основной прямоугольник, из которого строим закруглённый
     * @param rTl Радиус закругления левого верхнего угла, знак радиуса отвечает за направление закругления
     * @param rTr Радиус закругления правого верхнего угла, знак радиуса будет влиять на направление закругления
     * @param rBl Радиус закругления левого нижнего угла, знак радиуса будет влиять на направление закругления
     * @param rBr Радиус закругления правого нижнего угла, знак радиуса будет влиять на направление закругления
     * @return Closed Path
     */
    private fun buildRoundedPath(aRect: RectF, rTl: Float, rTr: Float, rBl: Float, rBr: Float): Path {
        return Path().apply {
            // The path starts on the right edge just below the top-right corner and runs
            // counter-clockwise. A positive radius draws a convex arc inside the rectangle. A
            // negative radius draws a concave arc outside it, so the shape flares into the
            // neighbouring line.
            moveTo(aRect.right, aRect.top + abs(rTr))

            if (rTr > 0F) {
                arcTo(RectF(aRect.right - (rTr*2F), aRect.top, aRect.right, aRect.top + (rTr*2F)), 0F, -90F, false)
            } else if (rTr < 0F) {
                // This oval lies to the right of aRect, because a negative rTr makes right - rTr*2
                // greater than right.
                arcTo(RectF(aRect.right, aRect.top, aRect.right - (rTr*2F), aRect.top - (rTr*2F)), 180F, 90F, false)
            }

            lineTo(aRect.left + abs(rTl)*2F, aRect.top)

            if (rTl > 0F) {
                arcTo(RectF(aRect.left, aRect.top, aRect.left + (rTl*2F), aRect.top + (rTl*2F)), 270F, -90F, false)
            } else if (rTl < 0F) {
                arcTo(RectF(aRect.left + (rTl*2F), aRect.top, aRect.left, aRect.top - (rTl*2F)), 270F, 90F, false)
            }

            lineTo(aRect.left, aRect.bottom - abs(rBl)*2F)

            if (rBl > 0F) {
                arcTo(RectF(aRect.left, aRect.bottom - (rBl*2F), aRect.left + (rBl*2F), aRect.bottom), 180F, -90F, false)
            } else if (rBl < 0F) {
                arcTo(RectF(aRect.left + (rBl*2F), aRect.bottom + (rBl*2F), aRect.left, aRect.bottom), 0F, 90F, false)
            }

            lineTo(aRect.right - abs(rBr)*2F, aRect.bottom)

            if (rBr > 0F) {
                arcTo(RectF(aRect.right - (rBr*2F), aRect.bottom - (rBr*2F), aRect.right, aRect.bottom), 90F, -90F, false)
            } else if (rBr < 0F) {
                arcTo(RectF(aRect.right, aRect.bottom + (rBr*2F), aRect.right - (rBr*2F), aRect.bottom), 90F, 90F, false)
            }

            lineTo(aRect.right, aRect.top + abs(rTr))
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Paths are rebuilt on every draw from the current text layout, so re-laying out the text
        // changes the shape.
        paths.clear()

        // Собираем все строчки всех TextView в RectF и рисуем для них фон с закруглениями
        // Для каждого угла радиус закругления считается по смещению краёв соседних строчек
        // rects - Список текущих прямоугольников
        val rects = mutableListOf<RectF>()
        var childView: TextView

        for (x in 0 until childCount) {
            // Every child must be a TextView. Any other view type throws ClassCastException here.
            childView = getChildAt(x) as TextView

            if (childView.visibility != View.GONE) {
                for (i in 0 until childView.lineCount) {
                    rects.add(RectF(
                        (childView.left + childView.layout.getLineLeft(i)),
                        (childView.top.toFloat() + childView.layout.getLineTop(i)),
                        (childView.left + childView.layout.getLineRight(i) + dpToPx(12)),
                        (childView.top.toFloat() + childView.layout.getLineBottom(i))
                    ))
                }
            }
        }

        // Максимальный радиус закругления для каждого угла, отрицательный для внутренних закруглений
        var rTl: Float
        var rTr: Float
        var rBl: Float
        var rBr: Float

        // A corner's radius is half the offset from the neighbouring line's edge. For example,
        // with the previous line's left at 20 and this line's at 40, rTl = -10, which gives a
        // concave corner. The first line's top corners and the last line's bottom corners have no
        // neighbour, so they use half the width and are clamped to maxCornerRadius.
        for (x in 0 until rects.count()) {
            // Считаем радиус закругления исходя из разницы смещений двух сторон краёв View, максимум - половина ширины
            // В аргументы отрицательное значение, если нужно сделать обратное закругление
            rTl = clampRadius(if (x == 0) {
                rects[x].width()
            } else {
                rects[x-1].left - rects[x].left
            } / 2F)

            rTr = clampRadius(if (x == 0) {
                rects[x].width()
            } else {
                rects[x].right - rects[x-1].right
            } / 2F)

            rBl = clampRadius(if (x == rects.count() - 1) {
                rects[x].width()
            } else {
                rects[x+1].left - rects[x].left
            } / 2F)

            rBr = clampRadius(if (x == rects.count() - 1) {
                rects[x].width()
            } else {
                rects[x].right - rects[x+1].right
            } / 2F)

            paths.add(buildRoundedPath(rects[x], rTl, rTr, rBl, rBr))
        }
        // All shadows are drawn before any fill, so no line's shadow darkens an adjacent line's
        // background.
        paths.forEach { canvas.drawPath(it, shadowPaint) }
        paths.forEach { canvas.drawPath(it, fillPaint) }

        // Children are drawn last, so the text sits on top of the background.
        super.dispatchDraw(canvas)
    }
}
