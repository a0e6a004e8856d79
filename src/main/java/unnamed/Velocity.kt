package unnamed

/**
 * Velocity stores the horizontal and vertical components of a movement, in pixels per second.
 */
@r76
@JvmInline
value class Velocity(private val packedValue: Long) {
    companion object {
        /**
         * Every constructor call here passes x then y to Offset2.pack, matching the getters, which
         * read x from the high 32 bits and y from the low 32 bits as raw float bits.
         */
        val zero = Velocity(Offset2.pack(0f, 0f))
    }

    /**
     * Returns the horizontal component of the velocity in pixels per second.
     */
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())

    /**
     * Returns the vertical component of the velocity in pixels per second.
     */
    val y: Float get() = Float.fromBits((packedValue and 0xffffffffL).toInt())

    /**
     * Returns a copy of this velocity with the given components replaced.
     */
    fun copy(x: Float = this.x, y: Float = this.y) = Velocity(Offset2.pack(x, y))

    /**
     * Subtracting a velocity from another velocity gives the difference of the two velocities.
     */
    operator fun minus(other: Velocity) =
        Velocity(
            Offset2.pack(
                x - other.x,
                y - other.y
            )
        )

    /**
     * Adding a velocity to another velocity composes the two velocities.
     */
    operator fun plus(other: Velocity) =
        Velocity(
            Offset2.pack(
                x + other.x,
                y + other.y
            )
        )

    /**
     * Multiplying a velocity by a scalar operand results in scaling the two components
     * independently by the scalar operand.
     */
    operator fun times(operand: Float) = Velocity(Offset2.pack(x * operand, y * operand))
    /**
     * Components use Float's own formatting, e.g. x = 1.5, y = -2 gives "(1.5, -2.0) px/sec".
     */
    override fun toString() = "($x, $y) px/sec"
}
