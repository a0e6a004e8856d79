package unnamed

/**
 * Represents a [Float]x2 Vector used as an [AnimationVector].
 */
class AnimationVector2D(private var v1: Float, private var v2: Float) : AnimationVector() {
    override val size: Int = 2

    /**
     * Indices other than 0 and 1 read as 0f, and set ignores them.
     */
    override fun get(index: Int): Float =
        when (index) {
            0 -> v1
            1 -> v2
            else -> 0f
        }

    override fun set(index: Int, value: Float) {
        when (index) {
            0 -> v1 = value
            1 -> v2 = value
        }
    }

    override fun equals(other: Any?): Boolean {
        return (other is AnimationVector2D) && other.v1 == v1 && other.v2 == v2
    }

    override fun hashCode(): Int {
        // Combines both components with the usual factor 31, so swapped values hash differently.
        return v1.hashCode() * 31 + v2.hashCode()
    }

    override fun reset() {
        v1 = 0f
        v2 = 0f
    }

    /**
     * This is the first element in the 2D Vector
     */
    fun getV1(): Float {
        return v1
    }

    /**
     * This is the second element in the 2D Vector
     */
    fun getV2(): Float {
        return v2
    }

    /**
     * A fresh zero vector of the same size, independent of this one.
     */
    override fun newVector() = AnimationVector2D(0f, 0f)

    override fun toString(): String {
        return "AnimationVector2D: v1 = $v1, v2 = $v2"
    }
}
