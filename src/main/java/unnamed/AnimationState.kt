package unnamed

/**
 * Creates an [AnimationState] with the given [initialValue] and [initialVelocity].
 */
@Suppress("FunctionName") // Factory function
fun createAnimationState(
    initialValue: Float,
    initialVelocity: Float = 0f,
    lastFrameTimeNanos: Long = AnimationConstants.UnspecifiedTime,
    finishedTimeNanos: Long = AnimationConstants.UnspecifiedTime,
    isRunning: Boolean = false
) = AnimationState(
    typeConverter = Float.Companion.VectorConverter,
    initialValue,
    AnimationVector(initialVelocity),
    lastFrameTimeNanos,
    finishedTimeNanos,
    isRunning
)

/**
 * Creates an [AnimationState] with the given [initialValue], [initialVelocity], and
 * [typeConverter] to convert the value between type [T] and [AnimationVector].
 */
@Suppress("FunctionName") // Factory function
fun <T, V : AnimationVector> createAnimationStateFor(
    typeConverter: TwoWayConverter<T, V>,
    initialValue: T,
    initialVelocity: T,
    lastFrameTimeNanos: Long = AnimationConstants.UnspecifiedTime,
    finishedTimeNanos: Long = AnimationConstants.UnspecifiedTime,
    isRunning: Boolean = false
) =
    AnimationState(
        typeConverter,
        initialValue,
        typeConverter.convertToVector(initialVelocity),
        lastFrameTimeNanos,
        finishedTimeNanos,
        isRunning
    )

/**
 * Returns a copy of this AnimationState, copying all the values from this AnimationState and
 * optionally overriding some of them.
 */
fun AnimationState<Float, AnimationVector1D>.copy(
    value: Float = this.value,
    velocity: Float = velocityVector.value,
    lastFrameTimeNanos: Long = this.lastFrameTimeNanos,
    finishedTimeNanos: Long = this.finishedTimeNanos,
    isRunning: Boolean = this.isRunning
) = AnimationState(
    typeConverter = typeConverter,
    value = value,
    velocityVector = AnimationVector(velocity),
    lastFrameTimeNanos = lastFrameTimeNanos,
    finishedTimeNanos = finishedTimeNanos,
    isRunning = isRunning
)

/**
 * Returns a copy of this AnimationState, copying all the values from this AnimationState and
 * optionally overriding some of them.
 */
fun <T, V : AnimationVector> AnimationState<T, V>.copyFor(
    value: T = this.value,
    velocityVector: V = this.velocityVector.copy(),
    lastFrameTimeNanos: Long = this.lastFrameTimeNanos,
    finishedTimeNanos: Long = this.finishedTimeNanos,
    isRunning: Boolean = this.isRunning
) = AnimationState(
    typeConverter = typeConverter,
    value = value,
    velocityVector = velocityVector,
    lastFrameTimeNanos = lastFrameTimeNanos,
    finishedTimeNanos = finishedTimeNanos,
    isRunning = isRunning
)

/**
 * Convert a value in type [T] to a [V] using the converters provided by [TwoWayConverter].
 * This function resets the destination [AnimationVector] before returning it.
 */
fun <T, V : AnimationVector> TwoWayConverter<T, V>.convertToResetVector(
    value: T
): V {
    // Only the dimension of the vector depends on value, because every component is zeroed before
    // it is returned.
    val vector = convertToVector(value)
    vector.reset()
    return vector
}
