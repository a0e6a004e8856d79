// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.animations

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnEnd
import ru.hnau.jutils.TimeValue

/** How often an animation draws a step: heavier ones draw fewer. */
enum class AnimationHeaviness(val frameMillis: Long) {
    LIGHT(16),
    MEDIUM(33),
    HEAVY(66),
}

object Animator {

    /**
     * Hands [handler] the position (0 to 1) of an animation of [duration] on the main thread, then
     * calls [onCompleted]; a zero duration gives position 1 at once.
     */
    fun doAnimation(
        duration: TimeValue,
        handler: (Float) -> Unit,
        animationHeaviness: AnimationHeaviness = AnimationHeaviness.MEDIUM,
        onCompleted: () -> Unit = {},
    ) {
        Handler(Looper.getMainLooper()).post {
            if (duration.millis <= 0) {
                handler(1f)
                onCompleted()
                return@post
            }
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = duration.millis
            animator.interpolator = LinearInterpolator()
            var lastFrame = 0L
            animator.addUpdateListener {
                val now = it.currentPlayTime
                val position = it.animatedValue as Float
                if (position >= 1f || now - lastFrame >= animationHeaviness.frameMillis) {
                    lastFrame = now
                    handler(position)
                }
            }
            animator.doOnEnd { onCompleted() }
            animator.start()
        }
    }
}
