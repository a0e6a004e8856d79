/*
 * Animates from the last reached value to the newest target, running one transition at a time. A
 * new target replaces any pending one, so only the latest waits. When a run completes, the reached
 * target becomes the start value and the pending target, if there is one, begins. Subclasses get
 * each step through the abstract callback.
 */
package org.nordatra.app.views.floating_view_container.target_animator

import ru.hnau.androidutils.animations.AnimationHeaviness
import ru.hnau.androidutils.animations.Animator
import ru.hnau.jutils.TimeValue

abstract class BaseTargetAnimator<T : Any>(
    private val defaultAnimateToTargetInfo: AnimateToTargetInfo = AnimateToTargetInfo(),
    private val animationHeaviness: AnimationHeaviness = AnimationHeaviness.MEDIUM
) {

    private var animating = false
    /**
     * Latest requested target that has not started yet; each later call replaces it.
     */
    private var nextValue: T? = null
    /**
     * Target of the running transition; null when idle.
     */
    private var newValue: T? = null
    private var oldValue: T? = null

    private var animateToNextInfo: AnimateToTargetInfo = defaultAnimateToTargetInfo

    fun addNewTarget(
        target: T,
        animateToTargetInfo: AnimateToTargetInfo = defaultAnimateToTargetInfo
    ) {
        nextValue = target
        animateToNextInfo = animateToTargetInfo
        startAnimationIfNeed()
    }

    private fun startAnimationIfNeed() {

        synchronized(this) {
            // Returns early while a transition runs or nothing is pending, so calls made
            // mid-animation only update the pending target.
            if (animating || newValue != null || nextValue == null) return
            animating = true
        }

        newValue = nextValue
        val curNewValue = newValue
        nextValue = null
        val hasOldValue = oldValue != null

        // The very first target is applied immediately, without animation
        if (!hasOldValue) {
            oldValue = curNewValue
        }

        // Example: for a first target A, oldValue becomes A and the duration is zero. A later
        // target B then animates from A to B over the requested duration.
        val duration = if (!hasOldValue) {
            TimeValue.ZERO
        } else {
            animateToNextInfo.animationDuration
        }
        Animator.doAnimation(
            duration = duration,
            handler = this::onPositionChanged,
            animationHeaviness = animationHeaviness,
            onCompleted = {
                oldValue = newValue
                newValue = null
                animating = false
                startAnimationIfNeed()
            }
        )
    }

    private fun onPositionChanged(position: Float) {
        val curNewValue = newValue ?: return
        onPositionChanged(oldValue ?: curNewValue, curNewValue, position)
    }

    protected abstract fun onPositionChanged(fromValue: T, toValue: T, position: Float)

}
