package org.nordatra.app.newarch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import org.nordatra.app.R

/** Image clipped to rounded corners of cornersRadius (20dp when the layout sets none). */
class RoundCornersImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val path = Path()
    private val rect = RectF()
    private val radius: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView, 0, 0)
        radius = a.getDimension(
            R.styleable.RoundCornersImageView_cornersRadius,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, resources.displayMetrics),
        )
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }

    private companion object {
        const val DEFAULT_RADIUS_DP = 20f
    }
}
