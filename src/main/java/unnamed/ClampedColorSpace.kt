/*
 * Pass-through RGB-model color space: each conversion, to or from XYZ, to xy, to z and to Color,
 * only clamps its components to [-2, 2]. The array conversions clamp in place and return the same
 * array, toXy packs the clamped first two components into a Long, and alpha is never clamped.
 */
package unnamed

/**
 * Color space whose components are clamped to the range [-2, 2].
 */
internal class ClampedColorSpace internal constructor(name: String, id: Int) : ColorSpace(
    name, ColorModel.Rgb,
    id
) {

    /**
     * For example, 3.5 becomes 2 and -0.7 stays as it is; NaN passes through unchanged because
     * both range comparisons fail.
     */
    private fun clamp(x: Float) = x.coerceIn(-2f, 2f)

    override fun getMinValue(component: Int) = -2f
    override fun getMaxValue(component: Int) = 2f

    override fun toXyz(v: FloatArray): FloatArray {
        v[0] = clamp(v[0])
        v[1] = clamp(v[1])
        v[2] = clamp(v[2])
        return v
    }

    override fun toXy(v0: Float, v1: Float, v2: Float): Long {
        val x = clamp(v0)
        val y = clamp(v1)
        // Packs both values into one long, x in the high 32 bits
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    override fun toZ(v0: Float, v1: Float, v2: Float): Float = clamp(v2)

    override fun fromXyz(v: FloatArray): FloatArray {
        v[0] = clamp(v[0])
        v[1] = clamp(v[1])
        v[2] = clamp(v[2])
        return v
    }

    override fun xyzaToColor(x: Float, y: Float, z: Float, alpha: Float, colorSpace: ColorSpace): Color =
        Color(clamp(x), clamp(y), clamp(z), alpha, colorSpace)
}
