package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/** Bitmap helpers of the map pins. */
object BitmapUtils {

    /** Draws the drawable stretched over a new width by height bitmap. */
    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** The same, for the battery pin. */
    fun toBitmap(drawable: Drawable, width: Int, height: Int): Bitmap = drawableToBitmap(drawable, width, height)
}
