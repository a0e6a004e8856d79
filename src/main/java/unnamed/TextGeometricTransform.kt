/*
 * Holds a horizontal scale and skew for text, with value equality on both floats. The companion d
 * holds the constructor defaults of scale 1 and skew 0.
 */
package unnamed

class TextGeometricTransform(val scaleX: Float = 1f, val skewX: Float = 0f) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        if (scaleX != other.scaleX) return false
        return skewX == other.skewX
    }

    override fun hashCode(): Int {
        // Combines the two hashes as scaleX times 31 plus skewX, over the same fields that equals
        // compares.
        return scaleX.hashCode() * 31 + skewX.hashCode()
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }

    companion object {
        val d = TextGeometricTransform(scaleX = 1.0f, skewX = 0.0f)
    }
}
