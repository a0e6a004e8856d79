/*
 * Draws a rounded progress bar behind the layout's children. The view is clipped to a rounded
 * rectangle, filled with a translucent white background, then filled from the left with yellow in
 * proportion to progress out of 100. The corner radius defaults to 20 dp and can be overridden by
 * the first attribute of the RoundCornersImageView styleable. setProgress stores the clamped value
 * and invalidates the view, so onDraw repaints with it.
 */
package org.nordatra.app.newarch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.LinearLayoutCompat

import org.nordatra.app.R

class GoalProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_PROGRESSS = 100
        private const val DEFAULT_RADIUS = 20f
    }

    /**
     * Both colours are resolved once per instance, and onDraw switches paint.color between them on
     * every draw.
     */
    private val DEFAULT_BACKGROUND_COLOR = resources.getColor(R.color.tr_legacy_white_50)
    private val PROGRESS_COLOR = resources.getColor(R.color.legacy_yellow_base)

    private var radius = DEFAULT_RADIUS
    private var progress: Int = 0

    private val paint = Paint()

    init {
        // Converts the 20 dp default to pixels, for example 60 px at a density of 3, before any
        // attribute is read.
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            radius,
            context.resources.displayMetrics
        )
        if (attrs != null) {
            // This reads the radius from index 0 of the RoundCornersImageView attributes.
            // The dp-converted default radius is kept when that attribute is absent.
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView, 0, 0)
            radius = typedArray.getDimension(
                0,
                radius
            )
            typedArray.recycle()
        }

        paint.color = resources.getColor(R.color.tr_legacy_white_50)
        paint.style = Paint.Style.FILL
        // Layouts skip onDraw by default; without this call the bar would never be painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {

        //Set roundCorner
        val path = Path()
        path.addRoundRect(
            RectF(0F, 0F, width.toFloat(), height.toFloat()),
            radius,
            radius,
            Path.Direction.CW
        )
        // Clipping first gives both rectangles below the rounded shape without drawing them as
        // rounded rectangles.
        canvas.clipPath(path)

        //drawBackground
        paint.color = DEFAULT_BACKGROUND_COLOR
        canvas.drawRect(
            RectF(0F, 0F, width.toFloat(), height.toFloat()),
            paint
        )

        //drawProgress
        paint.color = PROGRESS_COLOR
        // The fill width is width times progress over 100. For example, a width of 300 px and
        // progress of 40 give a 120 px fill.
        canvas.drawRect(
            RectF(0F, 0F, width.toFloat() * progress / MAX_PROGRESSS, height.toFloat()),
            paint
        )

        // Called after the bar, so the layout's own drawing goes on top of it.
        super.onDraw(canvas)
    }

    fun setProgress(progress: Int) {
        // Negative values throw, while values above 100 are clamped to 100; for example, 150 draws
        // a full bar.
        if (progress < 0) throw IllegalStateException("Progress must be between 0 and $MAX_PROGRESSS")
        if (progress > MAX_PROGRESSS)
            this.progress = MAX_PROGRESSS
        else
            this.progress = progress
        invalidate()
    }
}
