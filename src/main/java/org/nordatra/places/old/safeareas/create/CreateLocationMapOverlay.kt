/*
 * A FrameLayout overlay draws a circular zone centred in the view and lets the user resize it by
 * dragging a knob on its edge. On down, onTouchEvent records the touch point and keeps the gesture
 * only if it lands on the knob. Each later move goes through updateRadiusFromDrag, which changes
 * the pixel radius, clamps it and invalidates. onDraw reads the same radius to paint the disc, the
 * centre dots, an optional rotated distance label and the knob. Callers set the radius with
 * setRadiusPixels, raise the lower bound with setMinimumRadiusByLimit, supply distanceConverter to
 * get a label, and read safeZoneScreenGeometry for the result.
 */
package org.nordatra.places.old.safeareas.create

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.routes.DistanceLocalizer
import unnamed.R

/**
 * [View] для установки размера безопасной зоны.
 */
class CreateLocationMapOverlay @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    KoinComponent {

    /**
     * Resolved lazily through Koin and used only to turn the converted distance into label text.
     */
    private val distanceLocalizer: DistanceLocalizer by inject()

    /**
     * Divides the drag delta in updateRadiusFromDrag, so a 20 px drag changes the radius by 14 px.
     */
    private val sqrt2 = Math.sqrt(2.0).toFloat()

    /**
     * Отступы, вычитаемые из ширины [View] при расчёте максимального радиуса.
     */
    private val totalPadding: Int

    /**
     * Основной цвет зоны
     */
    private val accentColor: Int

    // UI: SIZES
    private val knobSize: Int
    /**
     * Shared Rect that every computeKnobBounds call overwrites and returns, so a returned value is
     * only valid until the next call.
     */
    private val knobBounds = Rect(0, 0, 0, 0)
    /**
     * Equals the knob size, so the circle is never drawn smaller than the knob.
     */
    private val minRadius: Int
    private val strokeWidth: Float
    /**
     * Used as a diameter: the accent centre dot has radius outerRingSize/2 and the inner dot has
     * radius outerRingSize/4.
     */
    private val outerRingSize: Float

    /**
     * Текущий радиус безопасной зоны
     * В пикселях
     */
    private var radius: Int

    // UI: COLORS
    private val fillColor: Int
    private val strokeColor: Int
    /**
     * Only fills the inner centre dot in onDraw; the knob drawable keeps its own colours.
     */
    private val knobColor: Int

    // UI: TOOLS & DRAWABLES
    private val fillPaint: Paint
    private val strokePaint: Paint
    /**
     * The !! makes construction throw if the vector resource cannot be created.
     */
    private val knobDrawable: VectorDrawableCompat = VectorDrawableCompat.create(
        context.resources,
        R.drawable.ic_safe_area_scale,
        null
    )!!

    // LABEL
    private val labelBackgroundColor: Int
    private val labelTextColor: Int
    private val labelTextSize: Int
    private val labelPadding: Int
    /**
     * Padding on both sides plus text size; for example, padding 8 and text size 14 give a 30 px
     * tab.
     */
    private val labelHeight: Int
    private val labelTextPaint: Paint
    private val labelTextBounds: Rect
    private val labelCornerRadius: Float

    // PATHS
    private val circlePath: Path = Path()
    private val labelPath: Path = Path()

    init {
        // Subtracted from the width in updateRadiusFromDrag to get the largest allowed diameter.
        totalPadding =
            (
                    context.resources.getDimensionPixelSize(R.dimen.present_second_step_content_top_padding) +
                            context.resources.getDimensionPixelSize(R.dimen.present_group_default_space_part) * 2
                    )
        accentColor = ContextCompat.getColor(context, R.color.safe_area_accent)
        knobSize = context.resources.getDimensionPixelSize(R.dimen.safe_area_overlay_scale_button_size)
        minRadius =
            context.resources.getDimensionPixelSize(R.dimen.safe_area_overlay_scale_button_size)
        strokeWidth =
            context.resources.getDimensionPixelSize(R.dimen.safe_area_overlay_stroke_width)
                .toFloat()
        outerRingSize =
            context.resources.getDimensionPixelSize(R.dimen.safe_area_overlay_inner_ring_radius)
                .toFloat()
        // Stays at the minimum until setRadiusPixels or a drag changes it.
        radius = minRadius
        // withAlpha scales the colour's existing alpha, so an opaque accent gives fill alpha 40
        // (255 × 0.16) and stroke alpha 81 (255 × 0.32).
        fillColor = accentColor.withAlpha(.16f)
        strokeColor = accentColor.withAlpha(.32f)
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = fillColor
            // fillPaint is reused for three shapes, so onDraw sets its colour before each one.
            style = Paint.Style.FILL_AND_STROKE
        }
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The qualifier is needed because, inside apply, a bare strokeWidth would name the
            // Paint's own property.
            strokeWidth = this@CreateLocationMapOverlay.strokeWidth
            color = strokeColor
            style = Paint.Style.STROKE
        }
        labelBackgroundColor = ContextCompat.getColor(context, R.color.safe_area_accent)
        labelTextColor = ContextCompat.getColor(context, R.color.safe_area_label_text)
        labelTextSize = resources.getDimensionPixelSize(R.dimen.safe_area_overlay_label_text_size)
        labelPadding = resources.getDimensionPixelSize(R.dimen.safe_area_overlay_label_text_padding)
        labelHeight = (labelPadding * 2) + labelTextSize
        labelTextPaint = Paint().apply {
            textSize = labelTextSize.toFloat()
            color = labelTextColor
        }
        labelTextBounds = Rect()
        labelCornerRadius = resources.getDimensionPixelSize(R.dimen.safe_area_overlay_label_radius).toFloat()
        knobColor = ContextCompat.getColor(context, R.color.safe_area_label_text)
    }

    /**
     * Текущая геометрия зоны в пикселях
     */
    val safeZoneScreenGeometry get() = SafeZoneScreenGeometry(width / 2, height / 2, radius)


    // DRAWING
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // setRadiusPixels and setMinimumRadiusByLimit do not clamp, so the lower bound is enforced
        // here. With minRadius 48, limit 100 and radius 60, the radius becomes 100.
        // safeZoneScreenGeometry shows this clamp only after a draw.
        if (radius < minRadius || radius < minRadiusLimit) radius = minRadius.coerceAtLeast(minRadiusLimit)
        // DRAW CIRCLE
        fillPaint.color = fillColor
        // The translucent disc is drawn first, then the outline over its edge.
        canvas.drawCircle(cx, cy, radius.toFloat(), fillPaint)
        canvas.drawCircle(cx, cy, radius.toFloat(), strokePaint)
        // DRAW OUTER RING
        fillPaint.color = accentColor
        canvas.drawCircle(cx, cy, outerRingSize / 2f, fillPaint)
        // DRAW INNER RING
        fillPaint.color = knobColor
        canvas.drawCircle(cx, cy, outerRingSize / 4f, fillPaint)
        // DRAW LABEL
        canvas.withSavedCanvas {
            // Without a converter the lambda returns early and no label is drawn, but
            // withSavedCanvas still restores the canvas.
            val distance = distanceConverter?.invoke(radius) ?: return@withSavedCanvas
            val label = distanceLocalizer.localize(distance.toFloat(), DistanceLocalizer.Ending.Short)
            val textW = labelTextPaint.run {
                getTextBounds(label, 0, label.length, labelTextBounds)
                labelTextBounds.width()
            }
            val labelW = labelPadding * 2 + textW
            // Drops the label when half its width exceeds 95% of the radius. With radius 100 and a
            // 200 px label, 100 > 95, so nothing is drawn.
            if ((labelW / 2) > radius * 0.95f) return@withSavedCanvas
            // The inner save scopes both the rotation and the clips made in drawLabel, so the knob
            // below is drawn unrotated and unclipped.
            withSavedCanvas {
                // ms01. Поворачиваем канвас на 35 градусов против часовой вокруг центра зоны.
                canvas.rotate(-35f, cx, cy)
                // Rotating the up-pointing tab 35° counter-clockwise puts it at the upper-left,
                // opposite the knob.
                drawLabel(cx, cy, canvas, labelW / 2, label)
            }
        }
        // DRAW KNOB
        knobDrawable.bounds = computeKnobBounds()
        // The knob is drawn last so it sits on top of the circle and the label.
        knobDrawable.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleDownEvent(event)
                // The start point is stored even on a miss. Returning false for a down outside the
                // knob gives up the rest of that gesture, so the touch goes to views below.
                computeKnobBounds().contains(event.x.toInt(), event.y.toInt())
            }
            MotionEvent.ACTION_MOVE -> {
                handleMoveEvent(event)
                true
            }
            MotionEvent.ACTION_UP -> true
            else -> false
        }
    }

    /**
     * Предельно допустимый для пользователя минимальный радиус - в пикселях.
     */
    private var minRadiusLimit: Int = 0

    /**
     * Only stores the bound, with no invalidate; it takes effect on the next draw or accepted
     * drag.
     */
    fun setMinimumRadiusByLimit(radius: Int) {
        this.minRadiusLimit = radius
    }

    /**
     * The value is not clamped here: onDraw applies only the lower bound, and the upper bound is
     * applied only during drags.
     */
    fun setRadiusPixels(radiusInPixel: Int) {
        this.radius = radiusInPixel
        invalidate()
    }

    private fun computeKnobBounds(): Rect {
        val cx = width / 2f
        val cy = height / 2f
        // cos(55°) equals sin(35°), so the knob centre lies at (cx + r·sin35°, cy + r·cos35°), 35°
        // right of straight down. For r = 100 that is about 57 px right and 81 px below the
        // centre. Note that knobY feeds the x coordinate and knobX the y coordinate.
        val knobY = -1 * radius * Math.cos(Math.toRadians((90.0 - 35.0))).toFloat()
        val knobX = radius * Math.cos(Math.toRadians(35.0)).toFloat()
        knobBounds.left = (cx - knobY - knobSize / 2f).toInt()
        knobBounds.top = (cy + knobX - knobSize / 2f).toInt()
        knobBounds.right = knobBounds.left + knobSize
        knobBounds.bottom = knobBounds.top + knobSize
        return knobBounds
    }


    /**
     * Рисует текст на [canvas] используя [drawLabelClipOut] или [drawLabelLegacy].
     */
    private fun drawLabel(cx: Float, cy: Float, canvas: Canvas, labelHW: Int, text: String) {
        // Canvas.clipOutPath exists only from API 26, so older devices take the Region.Op path
        // instead.
        if (SDK_INT >= O) drawLabelClipOut(cx, cy, canvas, labelHW, text)
        else drawLabelLegacy(cx, cy, canvas, labelHW, text)
    }

    /**
     * Рисует плашку на [canvas] используя [Canvas.clipOutPath].
     * Используется начиная с API 26.
     */
    @TargetApi(O)
    private fun drawLabelClipOut(cx: Float, cy: Float, canvas: Canvas, labelHW: Int, text: String) {
        // ms02. Вырезаем круг зоны.
        circlePath.run {
            reset()
            addCircle(cx, cy, radius.toFloat(), Path.Direction.CCW)
        }
        // Removes the circle interior from the clip, so only the part of the tab outside the
        // circle gets painted.
        canvas.clipOutPath(circlePath)
        // ms03. Добавляем прямоугольную плашку.
        labelPath.run {
            reset()
            // The rectangle spans from the centre up past the circle top by labelHeight, so the
            // visible remainder is a tab sitting on the edge.
            addRoundRect(
                RectF(cx - labelHW, cy - radius - labelHeight, cx + labelHW, cy),
                labelCornerRadius,
                labelCornerRadius,
                Path.Direction.CCW
            )
        }
        // ms04. Ограничиваем рисование плашкой - остаётся разница [labelPath] и [circlePath].
        canvas.clipPath(labelPath)
        // ms05. Красим канвас.
        canvas.drawColor(labelBackgroundColor)
        // ms06. Выводим ярлык.
        canvas.drawText(
            text,
            cx - labelHW + labelPadding * 0.8f,
            cy - radius - labelHeight + labelPadding + labelTextSize,
            labelTextPaint
        )
    }

    /**
     * Рисует плашку на [canvas] используя [Canvas.clipPath] ([Region.Op.REVERSE_DIFFERENCE]).
     * Используется до API 26.
     */
    private fun drawLabelLegacy(cx: Float, cy: Float, canvas: Canvas, labelHW: Int, text: String) {
        // ms02.A. Рисуем обводку - по ней потом будет разделение зон.
        circlePath.run {
            reset()
            addCircle(cx, cy, radius.toFloat(), Path.Direction.CCW)
        }
        // The outline is redrawn before clipping and divides the circle from the tab.
        canvas.drawPath(circlePath, strokePaint)
        canvas.clipPath(circlePath)
        // ms03. Добавляем прямоугольную плашку.
        labelPath.run {
            reset()
            addRoundRect(
                RectF(cx - labelHW, cy - radius - labelHeight, cx + labelHW, cy),
                labelCornerRadius,
                labelCornerRadius,
                Path.Direction.CCW
            )
        }
        // ms04. Ограничиваем рисование - канвас будет содержать разницу [labelPath] и [circlePath].
        canvas.clipPath(labelPath, Region.Op.REVERSE_DIFFERENCE)
        // ms05. Красим канвас.
        canvas.drawColor(labelBackgroundColor)
        // ms06. Выводим ярлык.
        canvas.drawText(
            text,
            cx - labelHW + labelPadding * 0.8f,
            cy - radius - labelHeight + labelPadding + labelTextSize,
            labelTextPaint
        )
    }

    /**
     * Х последнего учтённого касания
     */
    private var touchX = 0f

    /**
     * У последнего учтённого касания
     */
    private var touchY = 0f

    private fun handleDownEvent(event: MotionEvent) {
        touchX = event.x
        touchY = event.y
    }

    /**
     * Изменяет размер радиуса, если [event] сдвинулось.
     */
    private fun handleMoveEvent(event: MotionEvent) {
        updateRadiusFromDrag(event.x, event.y)
    }

    /**
     * Обновляет размер радиуса, если [x] или [y] сдвинулись от [touchX] или [touchY] больше чем на 10 пикселей.
     */
    private fun updateRadiusFromDrag(x: Float, y: Float) {
        // Deltas are measured from the last accepted point, so small moves build up until one axis
        // passes 10 px.
        val deltaX = touchX - x
        val deltaY = touchY - y
        val absDeltaX = Math.abs(deltaX)
        val absDeltaY = Math.abs(deltaY)
        // Positive deltas (finger moving left or up) shrink the zone. For example, from (200,200)
        // to (230,210): deltaX is −30, the sign is −1 and delta is 30, so the radius grows by 21.
        val directedDelta = if (absDeltaX > absDeltaY) Math.signum(deltaX) else Math.signum(deltaY)
        val delta = Math.max(absDeltaX, absDeltaY)
        if (delta > 10f) {
            radius -= (directedDelta * delta / sqrt2).toInt()
            if (radius < minRadius || radius < minRadiusLimit) radius = minRadius.coerceAtLeast(minRadiusLimit)
            // For example, width 1080 and padding 120 give a largest radius of 480.
            val maxRadius = (width - totalPadding) / 2
            if (radius > maxRadius) {
                radius = maxRadius
            }
            // The anchor moves only after a change is applied, so the next delta starts from this
            // point.
            touchX = x
            touchY = y
            invalidate()
        }
    }

    // EXTENSIONS
    private fun Int.withAlpha(alpha: Float): Int =
        Color.argb((Color.alpha(this) * alpha).toInt(), Color.red(this), Color.green(this), Color.blue(this))

    private fun Canvas.withSavedCanvas(action: Canvas.() -> Unit) {
        // save and restore always pair up, so nested calls undo their own rotation and clips in
        // reverse order.
        save()
        action.invoke(this)
        restore()
    }

    /**
     * Геометрия зоны на экране в пикселях
     */
    data class SafeZoneScreenGeometry(
        val cx: Int,
        val cy: Int,
        val radius: Int
    )


    /**
     * Пересчёт радиуса в пикселях в расстояние.
     */
    var distanceConverter: ((Int) -> Int)? = null
}
