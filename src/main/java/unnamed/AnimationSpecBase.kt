/*
 * Sealed base for animation specs: read-only duration, 300 ms default delay, keyframe state,
 * chainable easing.
 */
package unnamed

sealed class AnimationSpecBase<T, E : xb6<T>> {
    var durationMs: Int = 0
        private set

    var delayMs: Int = 300

    val keyframes = StateFactory.createState<E>()

    fun E.applyEasing(easing: Interpolator3): E {
        this.c(easing)
        return this
    }
}
