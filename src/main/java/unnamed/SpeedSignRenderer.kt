/*
 * Draws a speed sign bitmap by picking a background by speed, scaling it to 28 by 24 dp, mirroring
 * it in right-to-left layouts and writing the converted speed and unit name on it. Only the latest
 * result is kept, in cachedSpeed and cachedIcon. A repeated call with the same speed therefore
 * returns the same SpeedIcon and id without drawing again.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.widget.TextView
import androidx.annotation.DrawableRes
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.tenetds.R
import org.nordatra.childpin.R as ChildpinR

class SpeedSignRenderer(
    private val context: Context,
    private val resourcesProvider: ResourcesProvider,
    private val localizationSettings: LocalizationSettings,
) {
    /**
     * Increases only when a new icon is built, so a cache hit returns the earlier id.
     */
    private var nextIconId: Int = 0
    private var cachedSpeed: Float? = null
    private var cachedIcon: SpeedIcon? = null

    /**
     * Built on first use from a throwaway TextView, so the paint takes its text size and typeface
     * from the text appearance style.
     */
    private val headlinePaint by lazy {
        val textView = TextView(context)
        textView.setTextAppearance(R.style.TextAppearance_Tenet_Headline4)

        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resourcesProvider.getColor(R.color.deep_001)
            textSize = textView.textSize
            typeface = textView.typeface
            textAlign = Paint.Align.CENTER
        }
    }

    private val paragraphPaint by lazy {
        val textView = TextView(context)
        textView.setTextAppearance(R.style.TextAppearance_Tenet_Paragraph5)

        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resourcesProvider.getColor(R.color.deep_001)
            textSize = textView.textSize
            typeface = textView.typeface
            textAlign = Paint.Align.CENTER
        }
    }

    fun getSpeedIcon(speedKmh: Float): SpeedIcon {
        val cachedIcon = cachedIcon
        // Floats are compared exactly, so 50.0 then 50.01 misses and redraws, and with one
        // remembered speed, alternating 40 and 50 redraws on every call.
        if (cachedIcon != null && speedKmh == this.cachedSpeed) {
            return cachedIcon
        }

        val backgroundDrawable = resourcesProvider.getDrawable(getDrawableId(speedKmh))
        // If no drawable is found, the bitmap and the canvas stay null, no text is drawn, and a
        // SpeedIcon with a null bitmap is still created and cached.
        var backgroundBitmap = backgroundDrawable?.let {
            val width = DimensionUtils.dpToPx(28)
            val height = DimensionUtils.dpToPx(24)
            BitmapUtils.drawableToBitmap(backgroundDrawable, width, height)
        }
        // Mirror the background for right-to-left layouts
        if (backgroundBitmap != null && LayoutDirectionUtils.isRtl()) {
            backgroundBitmap?.let {
                val matrix = Matrix()
                // Scaling x by -1 about the center flips the bitmap in place instead of moving it
                // off its bounds.
                matrix.postScale(-1f, 1f, it.width / 2f, it.height / 2f)
                backgroundBitmap = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            }
        }

        val speedText = localizationSettings.toDisplaySpeed(speedKmh).toString()
        val speedUnitText = localizationSettings.unitName

        // The text is drawn after the mirroring, so it is never reversed.
        val canvas = backgroundBitmap?.let { Canvas(it) }
        canvas?.save()
        // Baselines 10 dp and 3 dp above the bottom put the number above the unit, and the paints'
        // center alignment makes width / 2 the middle of each string.
        canvas?.drawText(speedText, canvas.width / 2f, (canvas.height - DimensionUtils.dpToPx(10)).toFloat(), headlinePaint)
        canvas?.drawText(speedUnitText, canvas.width / 2f, (canvas.height - DimensionUtils.dpToPx(3)).toFloat(), paragraphPaint)
        canvas?.restore()

        val speedIcon = SpeedIcon(nextIconId++, backgroundBitmap)

        this.cachedSpeed = speedKmh
        this.cachedIcon = speedIcon

        return speedIcon
    }

    @DrawableRes
    private fun getDrawableId(speedKmh: Float): Int {
        val good = 45f

        // The test is strict, so 45 km/h gets the low background and 45.1 the high one, and it is
        // applied to km/h before any display conversion.
        return if (speedKmh > good) {
            ChildpinR.drawable.drawable_speed_background_high
        } else {
            ChildpinR.drawable.drawable_speed_background_low
        }
    }
}
