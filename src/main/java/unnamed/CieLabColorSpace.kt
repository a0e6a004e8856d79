/*
 * Converts colours between XYZ and CIE L*a*b*, relative to WhitePoints.referenceWhiteXyz. Each
 * direction divides or multiplies by the reference white and picks a cube or cube-root branch
 * above a threshold, or a linear branch below it. Lab values are clamped to L in 0..100 and a*, b*
 * in -128..128, the same bounds e and f report. b and l overwrite and return the array they
 * receive, so the caller's input is lost. j and m compute single components, and n hands its Lab
 * result to ColorUtils.a.
 */
package unnamed

import kotlin.math.pow

public class CieLabColorSpace internal constructor(
    name: String,
    id: Int
) : ColorSpace(
    name,
    Model.Lab,
    id
) {
    public companion object
    /**
     * Converts XYZ to Lab in place. A colour equal to the reference white gives ratios of 1, whose
     * cube roots are 1, so L = 116 - 16 = 100 and a* = b* = 0.
     */
    override fun b(v: FloatArray): FloatArray {
        val x: Float = v[0] / WhitePoints.referenceWhiteXyz[0]
        val y: Float = v[1] / WhitePoints.referenceWhiteXyz[1]
        val z: Float = v[2] / WhitePoints.referenceWhiteXyz[2]

        // The exponent 1/3 is computed in float before it is widened to double, so the cube root
        // uses a float-precision third.
        val fx: Float = if (x > 0.008856452f) x.toDouble().pow((1.0f / 3.0f).toDouble()).toFloat() else (7.787037f * x) + 0.13793103f
        val fy: Float = if (y > 0.008856452f) y.toDouble().pow((1.0f / 3.0f).toDouble()).toFloat() else (7.787037f * y) + 0.13793103f
        val fz: Float = if (z > 0.008856452f) z.toDouble().pow((1.0f / 3.0f).toDouble()).toFloat() else (7.787037f * z) + 0.13793103f

        val astar: Float = 500.0f * (fx - fy)
        val bstar: Float = 200.0f * (fy - fz)

        // Out-of-range results saturate: a very saturated input reads as a* or b* of exactly 128
        // or -128, and l cannot recover the original value.
        v[0] = (116.0f * fy - 16.0f).coerceIn(0f, 100f)
        v[1] = astar.coerceIn(-128f, 128f)
        v[2] = bstar.coerceIn(-128f, 128f)

        return v
    }

    /**
     * Upper bound per component: 100 for L, and 128 for every other index.
     */
    override fun e(component: Int): Float =
        if (component == 0) {
            100.0f
        } else {
            128.0f
        }

    /**
     * Lower bound per component: 0 for L, and -128 for every other index.
     */
    override fun f(component: Int): Float =
        if (component == 0) {
            0.0f
        } else {
            -128.0f
        }

    /**
     * Returns X and Y for the given Lab, packed into one Long with X in the high 32 bits and Y in
     * the low 32. For example, L 100 and a* 0 give fy = fx = 1 and cubes of 1, so X and Y equal
     * the first two reference-white entries.
     */
    override fun j(lightness: Float, aStar: Float, bStar: Float): Long {
        val l: Float = lightness.coerceIn(0f, 100f)
        val astar: Float = aStar.coerceIn(-128f, 128f)
        val fy: Float = (l + 16.0f) / 116.0f
        val fx: Float = fy + (0.002f * astar)

        val xr: Float = if (fx > 0.20689656f) fx * fx * fx else 0.12841855f * (fx - 0.13793103f)
        val yr: Float = if (fy > 0.20689656f) fy * fy * fy else 0.12841855f * (fy - 0.13793103f)

        val x = xr * WhitePoints.referenceWhiteXyz[0]
        val y = yr * WhitePoints.referenceWhiteXyz[1]
        // The mask keeps only the low 32 bits of Y, because toLong sign-extends a negative bit
        // pattern, which would otherwise overwrite X's bits.
        return java.lang.Float.floatToRawIntBits(x).toLong() shl 32 or (
            java.lang.Float.floatToRawIntBits(
                y
            ).toLong() and 0xffffffffL
            )
    }

    /**
     * Converts Lab to XYZ in place. The clamped Lab is written back into v first, then overwritten
     * with XYZ.
     */
    override fun l(v: FloatArray): FloatArray {
        val l = v[0].coerceIn(0f, 100f)
        val astar = v[1].coerceIn(-128f, 128f)
        val bstar = v[2].coerceIn(-128f, 128f)

        v[0] = l
        v[1] = astar
        v[2] = bstar

        val fy: Float = (l + 16.0f) / 116.0f
        val fx: Float = fy + (0.002f * astar)
        val fz: Float = fy - (0.005f * bstar)

        val xr: Float = if (fx > 0.20689656f) fx * fx * fx else 0.12841855f * (fx - 0.13793103f)
        val yr: Float = if (fy > 0.20689656f) fy * fy * fy else 0.12841855f * (fy - 0.13793103f)
        val zr: Float = if (fz > 0.20689656f) fz * fz * fz else 0.12841855f * (fz - 0.13793103f)

        v[0] = xr * WhitePoints.referenceWhiteXyz[0]
        v[1] = yr * WhitePoints.referenceWhiteXyz[1]
        v[2] = zr * WhitePoints.referenceWhiteXyz[2]

        return v
    }

    /**
     * Returns only Z for the given Lab, computed from L and b*; a* does not enter the result.
     */
    override fun m(lightness: Float, aStar: Float, bStar: Float): Float {
        val l: Float = lightness.coerceIn(0f, 100f)
        val bstar: Float = bStar.coerceIn(-128f, 128f)
        val fz: Float = (l + 16.0f) / 116.0f - (0.005f * bstar)
        return (if (fz > 0.20689656f) fz * fz * fz else 0.12841855f * (fz - 0.13793103f)) * WhitePoints.referenceWhiteXyz[2]
    }

    /**
     * Performs the same forward conversion as b but on separate values, so no array is mutated. It
     * then passes L, a*, b*, alpha and colorSpace to ColorUtils.a.
     */
    override fun n(
        x: Float,
        y: Float,
        z: Float,
        alpha: Float,
        colorSpace: ColorSpace
    ): Long {
        val x1: Float = x / WhitePoints.referenceWhiteXyz[0]
        val y1: Float = y / WhitePoints.referenceWhiteXyz[1]
        val z1: Float = z / WhitePoints.referenceWhiteXyz[2]

        val fx: Float = if (x1 > 0.008856452f) x1.toDouble().pow((1.0f / 3.0f).toDouble()).toFloat() else (7.787037f * x1) + 0.13793103f
        val fy: Float = if (y1 > 0.008856452f) y1.toDouble().pow((1.0f / 3.0f).toDouble()).toFloat() else (7.787037f * y1) + 0.13793103f
        val fz: Float = if (z1 > 0.008856452f) z1.toDouble().pow((1.0f / 3.0f).toDouble()).toFloat() else (7.787037f * z1) + 0.13793103f

        val outSpace: Float = (116.0f * fy - 16.0f).coerceIn(0f, 100f)
        val outAstar: Float = (500.0f * (fx - fy)).coerceIn(-128f, 128f)
        val outBstar: Float = (200.0f * (fy - fz)).coerceIn(-128f, 128f)

        return ColorUtils.a(
            outSpace,
            outAstar,
            outBstar,
            alpha,
            colorSpace
        )
    }
}
