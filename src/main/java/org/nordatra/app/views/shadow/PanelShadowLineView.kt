/*
 * Draws a ShadowDrawable as a thin strip whose alpha fades between 0 and maxAlpha as
 * isVisibleProducer switches. Those switches are followed only while the view is visible to the
 * user. The animator maps its progress onto the drawable's alpha and invalidates the view. draw
 * paints the drawable over the normal view content, and onLayout fits the drawable's bounds inside
 * the padding. Along one axis the view asks for a fixed thickness plus padding; along the other it
 * uses getMaxMeasurement.
 */
package org.nordatra.app.views.shadow

import android.content.Context
import android.graphics.Canvas
import android.view.View
import org.nordatra.app.utils.ShadowDrawable
import ru.hnau.androidutils.animations.TwoStatesAnimator
import ru.hnau.androidutils.context_getters.dp_px.dp8
import ru.hnau.androidutils.ui.utils.Side
import ru.hnau.androidutils.ui.view.utils.ViewIsVisibleToUserProducer
import ru.hnau.androidutils.ui.view.utils.getDefaultMeasurement
import ru.hnau.androidutils.ui.view.utils.getHorizontalPaddingSum
import ru.hnau.androidutils.ui.view.utils.getMaxMeasurement
import ru.hnau.androidutils.ui.view.utils.getVerticalPaddingSum
import ru.hnau.jutils.producer.Producer
import ru.hnau.jutils.producer.extensions.observeWhen
import ru.hnau.jutils.producer.extensions.toProducer

class PanelShadowLineView(
        context: Context,
        private val fromSide: Side,
        private val maxAlpha: Int = DEFAULT_MAX_ALPHA,
        isVisibleProducer: Producer<Boolean> = true.toProducer()
) : View(context) {

    companion object {
        const val DEFAULT_MAX_ALPHA = 64
        private val PREFERRED_SIZE = dp8
    }

    private val isVisibleToUserProducer = ViewIsVisibleToUserProducer(this)

    private val drawable = ShadowDrawable(fromSide)

    /**
     * Progress 0.5 with the default maxAlpha of 64 gives alpha 32, and progress 1 gives the full
     * maxAlpha.
     */
    private val isVisibleAnimator = TwoStatesAnimator { progress: Float ->
        drawable.alpha = (progress * maxAlpha).toInt()
        invalidate()
    }

    /**
     * This must stay below isVisibleAnimator and drawable, because properties initialize in
     * textual order and the bound reference would otherwise capture an uninitialized animator.
     */
    init {
        isVisibleProducer.observeWhen(isVisibleToUserProducer, isVisibleAnimator::animateTo)
    }

    private val preferredSize = PREFERRED_SIZE.getPxInt(context)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        drawable.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawable.setBounds(
                paddingLeft,
                paddingTop,
                width - paddingRight,
                height - paddingBottom
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When fromSide.horizontal is true, the width is the thickness (for example 8dp plus left
        // and right padding) and the height takes getMaxMeasurement; otherwise the two roles swap.
        val w = if (fromSide.horizontal) {
            getDefaultMeasurement(widthMeasureSpec, preferredSize + getHorizontalPaddingSum())
        } else {
            getMaxMeasurement(widthMeasureSpec, 0)
        }
        val h = if (fromSide.horizontal) {
            getMaxMeasurement(heightMeasureSpec, 0)
        } else {
            getDefaultMeasurement(heightMeasureSpec, preferredSize + getVerticalPaddingSum())
        }
        setMeasuredDimension(w, h)
    }

}
