/*
 * Adapts a fling to a decay animation. animate calls the scope's performFling with the offset, a
 * fresh AnimationState at value 0 with the given velocity, the stored spec and the per-step
 * callback, and returns that result.
 */
package unnamed

internal class DecayFlingBehavior(
    private val decayAnimationSpec: TypeConverterProvider<Float>,
) : DecayAnimationRunner<Float, AnimationVector1D> {
    override suspend fun animate(
        scope: ScrollScope,
        offset: Float,
        velocity: Float,
        onAnimationStep: (Float) -> Unit
    ): AnimationResult<Float, AnimationVector1D> {
        return scope.performFling(
            offset,
            AnimationState(
                initialValue = 0f,
                initialVelocity = velocity
            ),
            decayAnimationSpec,
            onAnimationStep
        )
    }
}
