package unnamed

/**
 * A null value stays null and the converter is called only for present values. An absent value
 * such as an unset visibility threshold therefore never reaches convertToVector.
 */
private fun <T, V : AnimationVector> convertValue(converter: TwoWayConverter<T, V>, data: T?): V? {
    if (data == null) return null
    return converter.convertToVector(data)
}

/**
 * Creates an [InfiniteRepeatableSpec] that keeps repeating the given [animation].
 *
 * @param animation the [DurationBasedAnimationSpec] used for each iteration.
 * @param repeatMode whether animation should repeat by `Restart` or `Reverse`.
 * @param initialStartOffset offsets the start of animation by [initialStartOffset].
 */
fun <T> repeatable(
    animation: DurationBasedAnimationSpec<T>,
    repeatMode: RepeatMode = RepeatMode.Restart,
    initialStartOffset: StartOffset = StartOffset(0)
) = InfiniteRepeatableSpec(animation, repeatMode, initialStartOffset)

/**
 * Creates a [KeyframesSpec] with the given [init] configuration. [KeyframesSpec] is for creating
 * non-linear (e.g. quadratic and exponential) animations.
 */
fun <T> keyframes(init: KeyframesSpec.KeyframesSpecConfig<T>.() -> Unit): KeyframesSpec<T> =
    KeyframesSpec(
        KeyframesSpec.KeyframesSpecConfig<T>().apply(init)
    )
/**
 * Creates a [SpringSpec] that uses the specified damping ratio and stiffness.
 */
fun <T> spring(
    dampingRatio: Float = Spring.DampingRatioNoBouncy,
    stiffness: Float = Spring.StiffnessMedium,
    visibilityThreshold: T? = null
) = SpringSpec(dampingRatio, stiffness, visibilityThreshold)

/**
 * Creates a duration based [TweenSpec] using the specified [durationMillis], [delayMillis] and
 * [easing] curve.
 */
fun <T> tween(
    durationMillis: Int = AnimationConstants.DefaultDurationMillis,
    delayMillis: Int = 0,
    easing: Easing = FastOutSlowInEasing
) = TweenSpec<T>(durationMillis, delayMillis, easing)
