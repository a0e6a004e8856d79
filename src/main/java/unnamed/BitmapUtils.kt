package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/** Bitmap helpers of the map pins and of the subscription screens' slides. */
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

    /**
     * The bitmap with its corners rounded by [radius] px. Without a bitmap, a grey disc of that
     * radius stands in (the placeholder while an avatar loads).
     */
    @JvmStatic
    fun makeRounded(bitmap: Bitmap?, radius: Int): Bitmap {
        val side = (radius * 2).coerceAtLeast(1)
        val width = bitmap?.width ?: side
        val height = bitmap?.height ?: side
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        if (bitmap != null) {
            paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        } else {
            paint.color = Color.LTGRAY
        }
        Canvas(out).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        return out
    }
}
