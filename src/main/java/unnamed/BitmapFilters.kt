/*
 * Recolors an encoded image: the bytes are decoded into a mutable bitmap, drawn onto themselves
 * through a shared Paint carrying one color matrix, and re-encoded as WebP at quality 100. The
 * matrix is built once at initialization by post-concatenating contrast, hue, saturation and
 * brightness in that order, so each step acts on the previous step's output. Bytes that cannot be
 * decoded are returned unchanged.
 */
package unnamed

import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import java.io.ByteArrayOutputStream
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

object BitmapFilters {
    private val paint = Paint()

    /**
     * Limits value to [-limit, limit]; for example, 250 with limit 180 gives 180.
     */
    private fun clamp(value: Float, limit: Float): Float = min(limit, max(-limit, value))

    private fun applyBrightness(cm: ColorMatrix, value: Float) {
        cm.postConcat(ColorMatrix(floatArrayOf(1f, 0f, 0f, 0f, value, 0f, 1f, 0f, 0f, value, 0f, 0f, 1f, 0f, value, 0f, 0f, 0f, 1f, 0f)))
    }

    private fun applyContrast(cm: ColorMatrix, value: Float) {
        // Maps each color channel c to value*c + 255; with the -1.1 used below, 0 becomes 255 and
        // 200 becomes 35.
        cm.postConcat(ColorMatrix(floatArrayOf(value, 0f, 0f, 0f, 255f, 0f, value, 0f, 0f, 255f, 0f, 0f, value, 0f, 255f, 0f, 0f, 0f, 1f, 0f)))
    }

    private fun applyHue(cm: ColorMatrix, value: Float) {
        // Clamped degrees become radians, so 180 gives π; an angle of zero leaves the matrix
        // unchanged.
        val value1 = clamp(value, 180f) / 180f * Math.PI.toFloat()
        if (value1 == 0f) {
            return
        }
        val cosVal = cos(value1)
        val sinVal = sin(value1)
        cm.postConcat(
            ColorMatrix(
                floatArrayOf(
                    0.213f + cosVal * (1f - 0.213f) + sinVal * -0.213f, 0.715f + cosVal * (-0.715f) + sinVal * -0.715f, 0.072f + cosVal * (-0.072f) + sinVal * (1f - 0.072f), 0f, 0f,
                    0.213f + cosVal * -0.213f + sinVal * 0.143f, 0.715f + cosVal * (1f - 0.715f) + sinVal * 0.14f, 0.072f + cosVal * -0.072f + sinVal * (-0.283f), 0f, 0f,
                    0.213f + cosVal * -0.213f + sinVal * -(1f - 0.213f), 0.715f + cosVal * -0.715f + sinVal * (0.715f), 0.072f + cosVal * (1f - 0.072f) + sinVal * 0.072f, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 0f, 1f
                )
            )
        )
    }

    private fun applySaturation(cm: ColorMatrix, value: Float) {
        // Blends the channels toward a weighted luminance: value 1 keeps the colors, 0 gives gray,
        // and 0.4 keeps 40 percent of the original color.
        val rval = (1f - value) * 0.2999f
        val gval = (1f - value) * 0.587f
        val bval = (1f - value) * 0.114f
        cm.postConcat(ColorMatrix(floatArrayOf(rval + value, gval, bval, 0f, 0f, rval, gval + value, bval, 0f, 0f, rval, gval, bval + value, 0f, 0f, 0f, 0f, 0f, 1f, 0f)))
    }

    /**
     * Lossless WebP is chosen only above API level Q (29).
     */
    private fun getCompressFormat() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        CompressFormat.WEBP_LOSSLESS
    } else {
        CompressFormat.WEBP
    }

    private fun createColorFilter(): ColorMatrixColorFilter {
        val colorMatrix = ColorMatrix()
        applyContrast(colorMatrix, -1.1f)
        applyHue(colorMatrix, 180f)
        applySaturation(colorMatrix, .4f)
        applyBrightness(colorMatrix, 50f)

        return ColorMatrixColorFilter(colorMatrix)
    }

    init {
        paint.colorFilter = createColorFilter()
    }

    fun applyFilter(sourceByteArray: ByteArray): ByteArray {
        val size = sourceByteArray.size
        val options = BitmapFactory.Options().apply {
            // Canvas only wraps a mutable bitmap, so decoding must request one.
            inMutable = true
        }
        val bitmap = BitmapFactory.decodeByteArray(sourceByteArray, 0, size, options)
            ?: return sourceByteArray
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(bitmap, .0f, .0f, paint)
        val encodedByteArray = ByteArrayOutputStream().apply {
            use {
                bitmap.compress(getCompressFormat(), 100, it)
            }
        }.toByteArray()
        // Frees the pixel memory once the encoded bytes have been copied out, so the bitmap must
        // not be used after this.
        bitmap.recycle()
        return encodedByteArray
    }
}
