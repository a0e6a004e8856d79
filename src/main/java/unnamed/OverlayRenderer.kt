package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import org.nordatra.tenetds.R as DesignR

/**
 * The children list card's overlay over its map and pin: the card's surface colour fades in over
 * the lower part, under the child's info.
 */
class OverlayRenderer(private val context: Context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var width = 0
    private var height = 0

    fun setSize(width: Int, height: Int) {
        if (width == this.width && height == this.height) return
        this.width = width
        this.height = height
        val surface = ColorResolver.getColor(context, DesignR.color.deep_050)
        // Transparent down to 55% of the height, the surface colour at the bottom edge.
        paint.shader = LinearGradient(
            0f, height * FADE_START, 0f, height.toFloat(),
            surface and 0x00FFFFFF, surface, Shader.TileMode.CLAMP
        )
    }

    fun draw(canvas: Canvas) {
        if (width <= 0 || height <= 0) return
        canvas.drawRect(0f, height * FADE_START, width.toFloat(), height.toFloat(), paint)
    }

    private companion object {
        const val FADE_START = 0.55f
    }
}
