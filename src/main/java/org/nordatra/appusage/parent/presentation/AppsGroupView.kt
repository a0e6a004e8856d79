/*
 * Draws a rounded, gradient-filled usage bar behind an inflated row showing a name, an optional
 * time tag and an icon. setState fills the texts and icon, clamps the percent into a 0..1 progress
 * and invalidates. onSizeChanged must run before a meaningful draw, because it builds the gradient
 * and the rounded clip path from the current size. onDraw then fills a rectangle whose width is
 * that share of the view, growing from the start edge in either layout direction.
 */
package org.nordatra.appusage.parent.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import org.nordatra.appusage.parent.impl.R
import unnamed.AppsGroupBinding
import unnamed.dp

class AppsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: AppsGroupBinding

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val clipPath = Path()
    private val boundsRect = RectF()
    private val progressRect = RectF()
    private val progressPath = Path()
    private val isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    private var gradient: LinearGradient? = null
    /**
     * Starts at 1 so a view that never got a State draws a full bar.
     */
    private var progress = 1f
    private var shouldDraw = true

    /**
     * Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
     * start-side corners are rounded and the bar's moving edge stays square.
     */
    private val partialRadii: FloatArray = if (isRtl) {
        floatArrayOf(
            0f, 0f,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            0f, 0f,
        )
    } else {
        floatArrayOf(
            cornerRadius, cornerRadius,
            0f, 0f,
            0f, 0f,
            cornerRadius, cornerRadius,
        )
    }
    private val fullRadii: FloatArray = FloatArray(8) { cornerRadius }

    init {
        // A ViewGroup skips onDraw by default, so without this the bar would never be painted.
        setWillNotDraw(false)
        binding = AppsGroupBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Percent is mapped to a fraction and clamped, e.g. 45 gives 0.45, 150 gives 1 and -5 gives 0;
     * NaN fails both checks and becomes 1.
     */
    private fun setProgress(usagePercent: Float) {
        val v = usagePercent / 100
        progress = when {
            v < 0f -> 0f
            v in 0f..1f -> v
            else -> 1f
        }
    }

    /**
     * Runs before the children are drawn, so the bar sits behind the texts and icon.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!shouldDraw) return

        progressPath.reset()
        val w = width.toFloat()
        val h = height.toFloat()
        // For example, a 300 px wide view at progress 0.45 gets a 135 px bar, anchored left in LTR
        // (0..135) or right in RTL (165..300).
        val pw = w * progress

        if (isRtl) {
            progressRect.set(w - pw, 0f, w, h)
        } else {
            progressRect.set(0f, 0f, pw, h)
        }

        paint.shader = gradient

        // A complete bar also rounds its trailing corners so it matches the clip outline.
        val radii = if (progress >= 1f) fullRadii else partialRadii
        progressPath.addRoundRect(progressRect, radii, Path.Direction.CW)

        // The clip is restored afterwards so it does not leak into children drawn after this
        // method.
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        try {
            canvas.drawPath(progressPath, paint)
        } finally {
            canvas.restoreToCount(saved)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The gradient spans the whole view rather than just the bar, so a colour stays at the
        // same spot whatever the progress. In RTL it runs from bottom-right to top-left, keeping
        // the start colour on the start edge.
        gradient = if (isRtl) {
            LinearGradient(
                w.toFloat(),
                h.toFloat(),
                0f,
                0f,
                context.getColor(R.color.app_proggress_start_gradient),
                context.getColor(R.color.app_proggress_end_gradient),
                Shader.TileMode.CLAMP,
            )
        } else {
            LinearGradient(
                0f,
                0f,
                w.toFloat(),
                h.toFloat(),
                context.getColor(R.color.app_proggress_start_gradient),
                context.getColor(R.color.app_proggress_end_gradient),
                Shader.TileMode.CLAMP,
            )
        }
        boundsRect.set(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(boundsRect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    /**
     * Callers must call this for each bound item; invalidate is needed because a progress change
     * alone does not trigger a redraw.
     */
    fun setState(state: State) {
        binding.nameText.text = state.name
        binding.timeText.text = state.timeTag
        binding.timeText.visibility = if (state.isTimeTagVisible) View.VISIBLE else View.GONE
        setProgress(state.percent)
        binding.iconImage.setImageResource(state.iconResId)
        invalidate()
    }

    data class State(
        val name: String,
        val timeTag: String,
        val isTimeTagVisible: Boolean,
        @DrawableRes
        val iconResId: Int,
        val percent: Float,
    )

    private companion object {
        private val cornerRadius = 20f.dp
    }
}
