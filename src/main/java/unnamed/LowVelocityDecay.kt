/*
 * Drives a scroll fling as an animation toward a fixed target using the supplied spec, not a
 * physics decay, and passes the start state, spec and step callback to animateWithTarget.
 */
package unnamed

import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.math.abs
import kotlin.math.sign

internal class LowVelocityDecay(
    private val spec: AnimationSpec<Float>
) : DecayAnimationRunner<Float> {

    override suspend fun ScrollScope.animate(
        offset: Float,
        velocity: Float,
        onAnimationStep: (Float) -> Unit,
    ): AnimationResult<Float, AnimationVector1D> {
        // The value starts at 0 rather than at the current scroll position, while the fling
        // velocity carries over.
        val animationState = AnimationState(initialValue = 0f, initialVelocity = velocity)
        // Magnitude comes from offset and direction from velocity: offset -120 with velocity +800
        // gives +120, and zero velocity gives a target of 0.
        return animateWithTarget(
            abs(offset) * sign(velocity),
            offset,
            animationState,
            spec,
            onAnimationStep
        )
    }
}
