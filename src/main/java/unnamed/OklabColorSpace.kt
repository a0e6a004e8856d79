/*
 * Converts colors between XYZ and a Lab-model space in three steps: a matrix product, a signed
 * cube root of each component, and a second matrix product. The reverse direction uses the inverse
 * matrices, with cubing in place of the root. The array overloads overwrite the passed array and
 * return it. The scalar overloads compute each output row separately with multiplyX, multiplyY and
 * multiplyZ. Values entering the reverse direction are first clamped to the ranges that
 * getMinValue and getMaxValue report.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sign

class OklabColorSpace(name: String, id: Int) : ColorSpace2(name, ColorModel.Lab, id) {
    companion object {
        /**
         * Built once as the product of the listed matrix and a Bradford adaptation between the D50
         * and D65 reference whites, so each forward conversion applies both in a single product.
         */
        private val xyzToLmsMatrix: FloatArray = ColorMath.multiply(
            floatArrayOf(
                +0.8189330101f, +0.0329845436f, +0.0482003018f,
                +0.3618667424f, +0.9293118715f, +0.2643662691f,
                -0.1288597137f, +0.0361456387f, +0.6338517070f
            ),
            ColorMath.adapt(
                Adaptation.Bradford.transform,
                WhitePoints.whitePointD50.referenceWhiteXyz,
                WhitePoints.whitePointD65.referenceWhiteXyz
            )
        )
        /**
         * Applied after the signed cube root to turn the three rooted values into the output
         * components.
         */
        private val lmsToSrgbMatrix: FloatArray = floatArrayOf(
            +0.2104542553f, +1.9779984951f, +0.0259040371f,
            +0.7936177850f, -2.4285922050f, +0.7827717662f,
            -0.0040720468f, +0.4505937099f, -0.8086757660f
        )

        /**
         * Both inverses are computed once with the companion; the reverse conversions depend on
         * them undoing the two forward matrices.
         */
        private val xyzFromLmsMatrix = ColorMath.invert(xyzToLmsMatrix)
        private val lmsFromSrgbMatrix = ColorMath.invert(lmsToSrgbMatrix)
    }

    /**
     * Component 0 spans 0 to 1, and components 1 and 2 span -0.5 to 0.5. toXyz and the scalar
     * overloads clamp to these same ranges.
     */
    override fun getMinValue(component: Int) = if (component == 0) 0.0f else -0.5f

    override fun getMaxValue(component: Int) = if (component == 0) 1.0f else 0.5f

    override fun fromXyz(v: FloatArray): FloatArray {
        // Overwrites v, so a caller that still needs its input must pass a copy.
        ColorMath.transformInPlace(xyzToLmsMatrix, v)

        // Signed cube root of each component
        v[0] = sign(v[0]) * (abs(v[0]).pow(1.0f / 3.0f))
        // The sign is kept so negative values still have a real root, e.g. -8 gives -2; a plain
        // pow of a negative float with exponent 1/3 would give NaN.
        v[1] = sign(v[1]) * (abs(v[1]).pow(1.0f / 3.0f))
        v[2] = sign(v[2]) * (abs(v[2]).pow(1.0f / 3.0f))

        // v now holds the three output components, which are not clamped here.
        ColorMath.transformInPlace(lmsToSrgbMatrix, v)

        return v
    }

    override fun toXyz(v: FloatArray): FloatArray {
        // Clamps, then reverses fromXyz step by step. The inverse matrices undo the products and
        // cubing undoes the signed cube root, with no sign handling needed.
        v[0] = v[0].coerceIn(0.0f, 1.0f)
        v[1] = v[1].coerceIn(-0.5f, 0.5f)
        v[2] = v[2].coerceIn(-0.5f, 0.5f)
        ColorMath.transformInPlace(lmsFromSrgbMatrix, v)
        v[0] = v[0] * v[0] * v[0]
        v[1] = v[1] * v[1] * v[1]
        v[2] = v[2] * v[2] * v[2]
        ColorMath.transformInPlace(xyzFromLmsMatrix, v)
        return v
    }

    /**
     * Same reverse chain as the array toXyz, but without mutating an array; only the X and Y rows
     * of the last product are computed and returned.
     */
    override fun toXyz(v0: Float, v1: Float, v2: Float): Long {
        val l = v0.coerceIn(0.0f, 1.0f)
        val a = v1.coerceIn(-0.5f, 0.5f)
        val b = v2.coerceIn(-0.5f, 0.5f)

        val v00 = ColorMath.multiplyX(lmsFromSrgbMatrix, l, a, b)
        val v01 = ColorMath.multiplyY(lmsFromSrgbMatrix, l, a, b)
        val v02 = ColorMath.multiplyZ(lmsFromSrgbMatrix, l, a, b)

        val x = v00 * v00 * v00
        val y = v01 * v01 * v01
        val z = v02 * v02 * v02

        val x0 = ColorMath.multiplyX(xyzFromLmsMatrix, x, y, z)
        val y0 = ColorMath.multiplyY(xyzFromLmsMatrix, x, y, z)

        // The raw bits of x0 fill the high 32 bits and those of y0 the low 32; the mask stops sign
        // extension of a negative y0 from overwriting the high half.
        return (java.lang.Float.floatToRawIntBits(x0).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(y0).toLong() and 0xffffffffL)
    }

    /**
     * Clamps x, y and z to the component ranges and runs the same reverse chain as toXyz,
     * returning only the Z row of the final product.
     */
    override fun fromXyz(x: Float, y: Float, z: Float): Float {
        val l = x.coerceIn(0.0f, 1.0f)
        val a = y.coerceIn(-0.5f, 0.5f)
        val b = z.coerceIn(-0.5f, 0.5f)

        val v00 = ColorMath.multiplyX(lmsFromSrgbMatrix, l, a, b)
        val v01 = ColorMath.multiplyY(lmsFromSrgbMatrix, l, a, b)
        val v02 = ColorMath.multiplyZ(lmsFromSrgbMatrix, l, a, b)

        val x0 = v00 * v00 * v00
        val y0 = v01 * v01 * v01
        val z0 = v02 * v02 * v02

        return ColorMath.multiplyZ(xyzFromLmsMatrix, x0, y0, z0)
    }

    /**
     * Forward chain as in fromXyz(FloatArray), but without clamping the input or mutating an array.
     * Alpha is passed straight through.
     */
    override fun toColor(x: Float, y: Float, z: Float, a: Float, colorSpace: ColorSpace2): Long {
        val v00 = ColorMath.multiplyX(xyzToLmsMatrix, x, y, z)
        val v01 = ColorMath.multiplyY(xyzToLmsMatrix, x, y, z)
        val v02 = ColorMath.multiplyZ(xyzToLmsMatrix, x, y, z)

        // Same signed cube root as in the array fromXyz, so negative LMS values stay real instead
        // of becoming NaN.
        val l0 = sign(v00) * (abs(v00).pow(1.0f / 3.0f))
        val a0 = sign(v01) * (abs(v01).pow(1.0f / 3.0f))
        val b0 = sign(v02) * (abs(v02).pow(1.0f / 3.0f))

        val lr = ColorMath.multiplyX(lmsToSrgbMatrix, l0, a0, b0)
        val lg = ColorMath.multiplyY(lmsToSrgbMatrix, l0, a0, b0)
        val lb = ColorMath.multiplyZ(lmsToSrgbMatrix, l0, a0, b0)

        // The three results, alpha and the target colorSpace are handed to ColorUtils.fromXyz,
        // whose Long result is returned unchanged.
        return ColorUtils.fromXyz(lr, lg, lb, a, colorSpace)
    }
}
