/*
 * Animates a value toward a target with a damped spring. Duration comes from settlingTime with
 * distance and velocity scaled by visibilityThreshold, and value and velocity at a given time come
 * from one packed spring update, read as X and Y.
 */
package unnamed

class SpringAnimationSpec(
    private val dampingRatio: Float = 1f,
    private val stiffness: Float = 1500f,
    private val visibilityThreshold: Float = 0.01f
): AnimationSpec {
    private val spring = SpringAnimator(1f).also {
        it.dampingRatio = dampingRatio
        it.stiffness = stiffness
    }

    override fun getDurationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
        // settlingTime gives milliseconds, so it is multiplied by 1,000,000 for nanoseconds: 300
        // ms becomes 300,000,000 ns.
        return 1000_000 * settlingTime(
            spring.stiffness,
            spring.dampingRatio,
            initialVelocity / visibilityThreshold,
            (initialValue - targetValue) / visibilityThreshold, 1f)
    }

    override fun getStartValue(
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ) = 0f

    override fun getValueAt(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // Integer division drops sub-millisecond time: 1,999,999 ns becomes 1 ms.
        val time = playTimeNanos / 1000_000
        // The single spring is shared, so its target is set again on every call.
        spring.finalPosition = targetValue
        return PackedOffset.getX(spring.updateAndPack(initialValue, initialVelocity, time))
    }

    override fun getVelocityAt(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        val time = playTimeNanos / 1000_000
        spring.finalPosition = targetValue
        return PackedOffset.getY(spring.updateAndPack(initialValue, initialVelocity, time))
    }
}
