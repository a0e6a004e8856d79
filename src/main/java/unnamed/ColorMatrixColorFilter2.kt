/*
 * Wraps a color matrix as a ComposeColorFilter. When built from a FloatArray it keeps that array;
 * otherwise the matrix is recovered lazily from the native filter. Equality compares matrix
 * contents, while hashing and toString read only the cached field.
 */
package unnamed

import android.graphics.ColorFilter

class ColorMatrixColorFilter2 private constructor(
        private var colorMatrix: FloatArray?,
        nativeColorFilter: ColorFilter
) : ComposeColorFilter(nativeColorFilter) {
    constructor(
            colorMatrix: FloatArray
    ) : this(colorMatrix, ColorFilterMapper.toNativeColorFilter(colorMatrix))

    private fun getColorMatrix(): FloatArray {
        // Converts only on first need, then caches the result, so later calls skip the native
        // conversion.
        return colorMatrix ?: ColorFilterMapper.toColorMatrix(nativeColorFilter).also {
            colorMatrix = it
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorMatrixColorFilter2) return false
        if (!getColorMatrix().contentEquals(other.getColorMatrix())) return false
        return true
    }

    override fun hashCode(): Int {
        // Reads the field directly without converting, so an instance with no cached matrix hashes
        // to 0.
        return colorMatrix?.let { ColorMatrixUtils.hash(it) } ?: 0
    }

    override fun toString(): String {
        return "ColorMatrixColorFilter(" +
                "colorMatrix=${colorMatrix?.let { ColorMatrixUtils.format(it) } ?: "null"}" +
                ")"
    }
}
