/*
 * Drives a scroll from a float animation: on each frame it scrolls the scroll scope by the change
 * since the previous frame, then stores the new value and velocity in the shared refs.
 */
package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.jvm.internal.Ref
import kotlin.math.abs

internal class AnimateToSlideLambda(

    val previousValue: Ref.FloatRef,
    val scrollScope: ScrollScope,
    val velocityRef: Ref.FloatRef
) : Function1<AnimationScope<Float, AnimationVector1D>, Unit>{
    override fun invoke(p1: AnimationScope<Float, AnimationVector1D>) {
        animate(p1)
    }

    fun animate(animateTo :AnimationScope<Float, AnimationVector1D>){

        // Only the step since the last frame is scrolled; for example, values 10 then 25 scroll by
        // 15.
        val deltaToConsume = animateTo.value - previousValue.element
        val consumed = scrollScope.scrollBy(deltaToConsume)
        previousValue.element = animateTo.value
        velocityRef.element = animateTo.velocity
        // avoid rounding errors and stop if anything is unconsumed
        if (abs(deltaToConsume - consumed) > 0.5f) animateTo.cancelAnimation()
    }



}
