/*
 * Holds a chromaticity point as x and y, with a constructor that normalises three components and a
 * getter that scales back to three components with the middle one fixed at 1.
 */
package unnamed

class WhitePoint(
    val x: Float,
    val y: Float
) {
    /**
     * Divides by the sum: (0.5, 1, 0.5) has sum 2, giving x 0.25 and y 0.5; a zero sum yields NaN.
     */
    constructor(x: Float, y: Float, z: Float) : this(x / (x + y + z), y / (x + y + z))

    val xyz: FloatArray
        get() {
            val xyz = FloatArray(3)
            // For x 0.25 and y 0.5 this returns [0.5, 1, 0.5]; y of 0 gives infinities.
            xyz[0] = x / y
            xyz[1] = 1.0f
            xyz[2] = (1f - x - y) / y
            return xyz
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WhitePoint) return false

        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // Float.hashCode.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "WhitePoint(x=$x, y=$y)"
    }

}
