package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.Child

/** The ring colour of a child's round avatar. */
enum class AvatarColor(val argb: Int) {
    BLUE(0xFF2D7FF9.toInt()),
    GRAY(0xFF9E9E9E.toInt()),
    SATURATE_O_500(0xFFF08C2E.toInt()),
    SATURATE_R_500(0xFFE5483E.toInt()),
}

/**
 * Draws a child's round avatar: the photo in a ring of the given colour, or, without a photo, the
 * first letter of the child's name on the colour.
 */
class AvatarRenderer(private val resourcesProvider: ResourcesProvider) {

    private var nextId = 0

    fun render(photo: Bitmap?, child: Child, color: AvatarColor): SpeedIcon {
        val size = density().toInt()
        val ring = size / 16f
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color.argb })
        if (photo != null) {
            val inner = size - 2 * ring
            val scaled = Bitmap.createScaledBitmap(photo, inner.toInt(), inner.toInt(), true)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            canvas.save()
            canvas.translate(ring, ring)
            canvas.drawCircle(inner / 2f, inner / 2f, inner / 2f, paint)
            canvas.restore()
        } else {
            val letter = child.name.trim().firstOrNull()?.uppercaseChar()?.toString().orEmpty()
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = 0xFFFFFFFF.toInt()
                textSize = size / 2f
                textAlign = Paint.Align.CENTER
            }
            canvas.drawText(letter, radius, radius - (paint.descent() + paint.ascent()) / 2, paint)
        }
        return SpeedIcon(nextId++, bitmap)
    }

    companion object {
        /** The avatar's side in pixels; icons drawn beside it are scaled against it. */
        fun density(): Float = dp(48f)
    }
}
