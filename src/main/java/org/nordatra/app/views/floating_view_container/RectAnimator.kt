/*
 * Animates a Rect toward target rects and publishes every step to attached listeners.
 * animateToRect passes the target to a BaseTargetAnimator, whose onPositionChanged interpolates
 * all four edges between the from and to rects, writes them into one shared Rect and calls the
 * listeners with it. value returns that same object, and the initialRect passed in is mutated as
 * the animation runs.
 */
package org.nordatra.app.views.floating_view_container

import android.graphics.Rect

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import org.nordatra.app.views.floating_view_container.target_animator.AnimateToTargetInfo
import org.nordatra.app.views.floating_view_container.target_animator.BaseTargetAnimator

import ru.hnau.jutils.TimeValue
import ru.hnau.jutils.getIntInterInts
import ru.hnau.jutils.producer.AlwaysProducer

class RectAnimator(
    initialRect: Rect,
    private val defaultAnimateToTargetInfo: AnimateToTargetInfo = DEFAULT_ANIMATE_TO_TARGET_INFO
) : AlwaysProducer<Rect>() {

    private val animator = object : BaseTargetAnimator<Rect>() {

        override fun onPositionChanged(fromValue: Rect, toValue: Rect, position: Float) {
            rect.set(
                getIntInterInts(fromValue.left, toValue.left, position),
                getIntInterInts(fromValue.top, toValue.top, position),
                getIntInterInts(fromValue.right, toValue.right, position),
                getIntInterInts(fromValue.bottom, toValue.bottom, position)
            )
            // Listeners receive the shared instance, so they must copy it if they need a value
            // that stays fixed.
            call(rect)
        }

    }

    /**
     * The animator reads rect only inside its callback, so declaring it after the animator works
     * as long as no target is added during construction.
     */
    private val rect = initialRect

    override val value: Rect
        get() = rect

    fun animateToRect(
        newRect: Rect,
        animateToTargetInfo: AnimateToTargetInfo = defaultAnimateToTargetInfo
    ) = animator.addNewTarget(newRect, animateToTargetInfo)

    companion object {

        // Used whenever animateToRect is called without its own timing.
        private val DEFAULT_ANIMATE_TO_TARGET_INFO = AnimateToTargetInfo(
            TimeValue.MILLISECOND * 300,
            FastOutSlowInInterpolator()
        )

    }

}
