package unnamed

/**
 * Animation spec over AnimationVector values, with play time measured in nanoseconds.
 */
interface VectorAnimationSpec<V : AnimationVector> {
    /**
     * Indicates whether this [VectorAnimationSpec] runs without end.
     */
    val isInfinite: Boolean

    fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long

    /**
     * Velocity at the end of the animation, i.e. at [getDurationNanos].
     */
    fun getEndVelocity(initialValue: V, targetValue: V, initialVelocity: V): V =
        getVelocityFromNanos(
            getDurationNanos(initialValue, targetValue, initialVelocity),
            initialValue,
            targetValue,
            initialVelocity,
        )

    /**
     * Both methods evaluate the animation at playTimeNanos from the same initial value, target and
     * initial velocity.
     */
    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V

    fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V
}
