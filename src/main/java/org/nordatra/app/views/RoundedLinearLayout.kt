package org.nordatra.app.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import org.nordatra.uikit.components.roundedframelayout.RoundedClipper

/**
 * LinearLayout whose content is clipped to rounded corners, with the radius of the
 * RoundedFrameLayout attributes (roundedCornerRadius) or [setRound].
 */
class RoundedLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), RoundedClipper.CanvasDrawer {

    private val roundedClipper = RoundedClipper(context, attrs)

    init {
        // A ViewGroup without background may skip draw(), which would bypass the clip.
        setWillNotDraw(false)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        roundedClipper.updateBounds(0f, 0f, width.toFloat(), height.toFloat())
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) = roundedClipper.draw(canvas, this)

    override fun drawContent(canvas: Canvas) = super.draw(canvas)

    fun setRound(radius: Float) = roundedClipper.setRadius(radius)
}
