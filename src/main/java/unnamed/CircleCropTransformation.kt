package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlin.math.min

/**
 * A transformation that crops the source bitmap to a circle with the same
 * diameter as the smallest side of the source bitmap, keeping it centered.
 */
class CircleCropTransformation : ImageTransformation {

    override val cacheKey: String = CircleCropTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: ScreenSize): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val sourceWidth = input.width
        val sourceHeight = input.height
        // The diameter is the shorter side.
        val size = min(sourceWidth, sourceHeight)

        val result = Bitmap.createBitmap(size, size, input.safeConfig)

        val canvas = Canvas(result)
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)

        // SRC_IN keeps bitmap pixels only where the circle is already drawn, so the circle must be
        // drawn first.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Centers the source. For 200x100: size 100, radius 50, drawn at (-50, 0), showing the
        // middle 100 columns.
        canvas.drawBitmap(input, radius - sourceWidth / 2f, radius - sourceHeight / 2f, paint)
        return result
    }

    /**
     * All instances are equal and share one hash, consistent with the fixed cacheKey.
     */
    override fun equals(other: Any?): Boolean = other is CircleCropTransformation

    override fun hashCode(): Int = CircleCropTransformation::class.java.hashCode()
}
