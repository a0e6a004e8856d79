/*
 * Contract mapping a fling velocity to a target offset and duration.
 */
package unnamed

interface DecelerationCurve {

    public fun getTargetOffset(currentVelocity: Float): Float

    public fun getDurationMillis(initialVelocity: Float): Float
}
