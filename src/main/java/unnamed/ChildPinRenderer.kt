/*
 * Draws a child's location marker onto a map canvas: an accuracy circle when accuracy is positive,
 * a faint primary-colour wash over the whole area, a blurred halo, the child's pin bitmap with an
 * optional hint balloon above it, and a solid dot with a lighter centre at the location point.
 * setHint stores a balloon bitmap that every later drawPin call reuses until it is replaced.
 * fillPaint is shared by several steps, so drawPin sets its colour and alpha before each use.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import org.nordatra.tenetds.R as DesignR

class ChildPinRenderer(
    private val context: Context,
    private val zoom: Int
) {
    private val accuracyAlpha = 20
    private val circleAlpha = 40
    /**
     * Accuracy circle paint: primary_400 at alpha 41 of 255, about 16% opacity.
     */
    private val accuracyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorResolver.getColor(context, DesignR.color.primary_400)
        alpha = 41
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorResolver.getColor(context, DesignR.color.deep_050)
    }

    /**
     * The blur softens the halo's edge by BLUR_RADIUS pixels.
     */
    private val haloPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        maskFilter = BlurMaskFilter(BLUR_RADIUS, BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * Pin size in pixels; it sets the drawable bounds and, through PIN_SCALE, the halo and dot
     * radii.
     */
    private val pinWidth = context.resources.getDimensionPixelSize(R.dimen.feed_child_pin_width)

    private val pinHeight = context.resources.getDimensionPixelSize(R.dimen.feed_child_pin_height)

    /**
     * The hint's balloon, drawn above the pin; null draws none.
     */
    private var hintBalloon: Bitmap? = null

    /**
     * Null clears the balloon; otherwise the balloon is built once here and not on each draw.
     */
    fun setHint(hint: String?) {
        hintBalloon = hint?.let { ChildPinMarker.createBalloon(it) }
    }

    /**
     * Gets pixels for a distance in meters at a latitude and zoom from MapScale, then scales that
     * result by 4.
     */
    private fun metersToPixels(
        latitude: Double,
        meters: Int,
        zoom: Int
    ): Float = MapScale.metersToPixels(latitude, meters, zoom).toFloat() * 4f

    /**
     * Builds the pin bitmap anew on each call and returns null when the marker yields none, so
     * drawPin then draws no pin; bounds sit at the origin and drawPin moves them with translate.
     */
    private fun loadPinDrawable(child: Child): Drawable? {
        val icon: Bitmap? = ChildPinMarker(
            child
        )
            .createIcon(null).bitmap
        var result: Drawable? = null
        if (icon != null) {
            result = BitmapDrawable(context.resources, icon)
            result.setBounds(0, 0, pinWidth, pinHeight)
        }
        return result
    }

    fun drawPin(
        child: Child,
        locationModel: ChildLocationModel.Geo?,
        canvas: Canvas,
        positionX: Float,
        positionY: Float,
        width: Int,
        height: Int,
        accuracy: Int
    ) {
        // Draw location accuracy indicator.
        if (accuracy > DEAD_ZONE) {
            fillPaint.alpha = circleAlpha
            // The radius is accuracy in meters converted to pixels; with no location model,
            // latitude 0.0 is used.
            canvas.drawCircle(
                positionX,
                positionY,
                metersToPixels(
                    if (locationModel != null) locationModel.lastLatitude else 0.0,
                    accuracy,
                    zoom
                ),
                accuracyPaint
            )
        }

        val primaryColor = ColorResolver.getColor(
            context, DesignR.color.primary_500
        )

        // Halo and dot share primary_500; halo alpha 0x7f is about half opacity.
        fillPaint.color = primaryColor
        haloPaint.color = primaryColor
        haloPaint.alpha = 0x7f

        fillPaint.alpha = accuracyAlpha
        // The wash is drawn before the pin and dot so they stay on top of it.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)

        // With PIN_SCALE 8 and a 64 px wide pin, the halo and dot radius is 8 px and the centre
        // radius 4 px.
        val pinFinalSize = pinWidth / PIN_SCALE.toFloat()
        val pinRadius = pinFinalSize / 2f

        // Draw pin halo
        canvas.drawCircle(
            positionX,
            positionY + HALO_OFFSET,
            pinFinalSize,
            haloPaint
        )

        // translate to the center of bounds and move it up less than a half size of pin
        // to show bottom part of the pin from pointer location
        canvas.save()
        // The pin's bottom lands at positionY + pinRadius, so its tip overlaps the dot.
        canvas.translate(
            positionX - pinWidth / 2f,
            positionY - pinHeight + pinRadius
        )

        loadPinDrawable(child)?.draw(canvas)
        // The hint sits centred above the pin's top.
        hintBalloon?.let { balloon ->
            canvas.drawBitmap(balloon, (pinWidth - balloon.width) / 2f, -balloon.height.toFloat(), null)
        }
        // Must pair with save above, or the translation would shift the dot drawn below.
        canvas.restore()

        // Full opacity for the dot; fillPaint still carries primary_500 from above.
        fillPaint.alpha = 0xff
        canvas.drawCircle(
            positionX,
            positionY,
            pinFinalSize,
            fillPaint
        )
        // The centre is drawn last so it covers the middle of the dot.
        canvas.drawCircle(
            positionX,
            positionY,
            pinRadius,
            centerPaint
        )
    }

    companion object {
        const val PIN_SCALE = 8

        private val HALO_OFFSET = DimensionUtils.dpToPx(4)

        private val BLUR_RADIUS = DimensionUtils.dpToPx(8f)

        /**
         * Any accuracy above zero draws the circle; zero or less draws none.
         */
        private const val DEAD_ZONE = 0
    }
}
