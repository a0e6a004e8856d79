package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import androidx.core.content.ContextCompat
import kotlin.math.sqrt
import org.nordatra.tenetds.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Drawable-виджет для отображения тени.
 */
open class EdgeShadowDrawable(private val side: Side) : ShadowDrawableBase(),
    KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which happens when paint is initialised.
     */
    private val context: Context by inject()

    /**
     * Глобальная прозрачность тени, устанавливается вне зависимости от значения интенсивности
     */
    private var alpha = 0xFF

    /**
     * Порядок расположения цветов зависит от текущего направления макета, т.к. в RTL макете
     * значение интенсивности нкжно считывать с конца.
     */
    private val isRtl: Boolean = if (isEnglish()) side == Side.START else side == Side.END

    /**
     * The color stays fixed; only its alpha changes per line.
     */
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.deep_999)
    }

    override fun onDraw(canvas: Canvas, width: Float, height: Float) {
        // Длинная сторона
        val length = if (side.isHorizontal) width else height

        // проверка на нулицу падать тоже не хочется
        if (length <= 0) return

        // одна линия на каждую единицу длины
        val lengthInt = length.toInt()

        // Drawn as one line per whole unit of length, so the fraction is dropped: a length of 10.7
        // draws 10 lines.
        for (i in 0 until lengthInt) {
            // Mirrors the position for RTL and TOP, so the ramp starts from the opposite edge.
            // With length 10.7, i=0 lands at 9.7.
            val round = if (isRtl || side == Side.TOP) length - i - 1 else i.toFloat()

            var startX = 0f
            var startY = 0f
            var stopX = 0f
            var stopY = 0f

            // A horizontal side draws vertical lines across the full height. Otherwise the lines
            // are horizontal across the full width.
            if (side.isHorizontal) {
                startX = round
                stopX = round
                stopY = height
            } else {
                stopX = width
                startY = round
                stopY = round
            }


            val x = i / length
            // Rises from 0 along a circular curve: x=0.5 gives about 0.134, x=0.9 about 0.564.
            val intensity = (1.0 - sqrt(1.0 - x * x)).toFloat()
            // Scaled by the global alpha, e.g. 0.134 × 255 gives 34.
            val alpha = (intensity * this.alpha).toInt()

            paint.alpha = alpha
            canvas.drawLine(startX, startY, stopX, stopY, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun shadowOpacity() = PixelFormat.TRANSLUCENT
}
