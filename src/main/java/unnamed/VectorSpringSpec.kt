/*
 * Spring animation spec over vector values: it keeps the damping ratio and stiffness, builds one
 * inner spec from an animation set, and forwards every duration, value and velocity query to that
 * spec unchanged.
 */
package unnamed

class VectorSpringSpec<V : yn> private constructor(
    val dampingRatio: Float,
    val stiffness: Float,
    anims: AnimationSet
) : FlaggedVectorSpec<V> {

    /**
     * Built once per instance; every override reads from it, so results depend only on the
     * animation set.
     */
    private val vectorizedSpec = djd<V>(anims)

    override val isInfinite: Boolean
        get() = vectorizedSpec.isInfinite

    /**
     * Public entry point: builds the animation set from threshold, damping ratio and stiffness,
     * then calls the private constructor.
     */
    constructor(
        dampingRatio: Float,
        stiffness: Float,
        visibilityThreshold: V?
    ) : this(
        dampingRatio,
        stiffness,
        SpringSpecs.springAnimations(visibilityThreshold, dampingRatio, stiffness)
    )

    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long {
        return vectorizedSpec.getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun getEndVelocity(initialValue: V, targetValue: V, initialVelocity: V): V {
        return vectorizedSpec.getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return vectorizedSpec.getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return vectorizedSpec.getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }
}
