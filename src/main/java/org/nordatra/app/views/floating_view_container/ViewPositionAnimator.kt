/*
 * Hosts a single child and animates its bounds inside this group. moveView passes target rects to
 * a RectAnimator; each animation step stores the rect and requests layout, then onMeasure sizes
 * the child exactly to that rect and onLayout places it there. The first move is applied with zero
 * duration, and later moves animate over 300 ms.
 */
package org.nordatra.app.views.floating_view_container

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import org.nordatra.app.views.floating_view_container.target_animator.AnimateToTargetInfo

import ru.hnau.androidutils.ui.view.utils.getMaxMeasurement
import ru.hnau.jutils.TimeValue

open class ViewPositionAnimator(
    private val animatingView: View
) : ViewGroup(animatingView.context) {

    private var initialized = false
    /**
     * Starts empty, so the child is measured and laid out at 0x0 until the first move; afterwards
     * it holds the animator's shared rect.
     */
    private var viewPosition = Rect()

    private val rectAnimator: RectAnimator

    init {
        this.rectAnimator = RectAnimator(initialRect = Rect())
        // Runs on every animation step.
        this.rectAnimator.attach { setViewPosition(it) }
        this.addView(this.animatingView)
    }

    private fun setViewPosition(value: Rect) {
        this.viewPosition = value
        this.requestLayout()
    }

    fun moveView(toRect: Rect) {
        // During an animation this compares with the rect in progress, not with the last target.
        if (toRect == this.viewPosition) return
        // The first move jumps straight to its target instead of animating out of the empty rect.
        val animationInfo = if (this.initialized) DEFAULT_ANIMATION_INFO else INITIAL_ANIMATION_INFO
        this.initialized = true
        this.rectAnimator.animateToRect(
            newRect = toRect,
            animateToTargetInfo = animationInfo
        )
    }

    /**
     * The child is placed at viewPosition, whatever this group's own bounds are.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        animatingView.layout(
            viewPosition.left,
            viewPosition.top,
            viewPosition.right,
            viewPosition.bottom
        )
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        animatingView.measure(
            View.MeasureSpec.makeMeasureSpec(viewPosition.width(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(viewPosition.height(), View.MeasureSpec.EXACTLY)
        )
        // This group's own size comes only from the parent's specs, not from the child.
        setMeasuredDimension(
            getMaxMeasurement(widthSpec, 0),
            getMaxMeasurement(heightSpec, 0)
        )
    }

    companion object {

        private val INITIAL_ANIMATION_INFO = AnimateToTargetInfo(
            TimeValue.ZERO,
            LinearInterpolator()
        )

        private val DEFAULT_ANIMATION_INFO = AnimateToTargetInfo(
            TimeValue.MILLISECOND * 300,
            FastOutSlowInInterpolator()
        )

    }

}
