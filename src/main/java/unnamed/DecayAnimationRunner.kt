/*
 * Contract for running a decay animation from an offset and velocity.
 */
package unnamed

interface DecayAnimationRunner<T, V : AnimationVector> {

    suspend fun animate(scope: ScrollScope, offset: T, velocity: T, onAnimationStep: (T) -> Unit): AnimationState<T, V>

}
