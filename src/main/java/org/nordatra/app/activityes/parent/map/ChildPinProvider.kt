/*
 * Renders the bitmaps for a child's map marker and wraps them in MapPin objects: a pin showing the
 * child's photo or a fallback avatar, that pin beside a place icon, that pin with a speed badge,
 * and a separate text balloon. Every composite starts from createChildPinIconBitmap, which cuts
 * the avatar to the shape of a shared mask and paints it onto the pin background. The in-place and
 * speed builders draw that pin onto a fixed-size canvas together with one extra layer, and return
 * null if either layer fails to load. Vector drawables are loaded through App.CONTEXT, text colors
 * come from the Koin-injected Context, and companion sizes are dp values converted with dpToPx
 * when drawn.
 */
package org.nordatra.app.activityes.parent.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import org.nordatra.app.App
import org.nordatra.app.R
import unnamed.HistoryChildBalloonRes
import org.nordatra.app.map.objects.MapPin
import org.nordatra.app.utils.toBitmap
import org.nordatra.family.parent.Child
import org.nordatra.routes.common.PlacePinType
import org.nordatra.uikit.extensions.dpToPx
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The child is read only for isGirl, which picks the girl or boy fallback avatar when no photo is
 * given.
 */
class ChildPinProvider(private val child: Child) : KoinComponent {
    /**
     * Resolved lazily through Koin on first access; here it is used only to read the white color
     * for the speed texts.
     */
    private val context: Context by inject()

    /**
     * A null photo falls back to a placeholder avatar; the bitmap handed to MapPin can itself be
     * null if the pin drawable fails to load.
     */
    fun getChildPin(photo: Bitmap?, placeHolderType: PinPlaceHolderType? = null) =
        MapPin(createChildPinIconBitmap(photo, placeHolderType), PointF(ANCHOR_X, ANCHOR_Y))

    /**
     * Uses PIN_WITH_SPEED_ANCHOR_X instead of ANCHOR_X because the pin occupies the left part of
     * the wider canvas and the badge occupies the right part.
     */
    fun getChildPinWithSpeed(photo: Bitmap?, speed: Int, units: String): MapPin =
        MapPin(createChildPinWithSpeed(photo, speed, units), PointF(PIN_WITH_SPEED_ANCHOR_X, ANCHOR_Y))

    fun getChildInPlacePin(photo: Bitmap?, iconCategory: String): MapPin =
        MapPin(createChildInPlacePinBitmap(iconCategory, photo), PointF(ANCHOR_X, ANCHOR_Y))

    fun getChildPinWithPlaceHolder(placeHolderType: PinPlaceHolderType? = null): MapPin =
        MapPin(createChildPinIconBitmap(null, placeHolderType), PointF(ANCHOR_X, ANCHOR_Y))

    /**
     * Multiplier scales the pin, the placeholder avatar, the mask and the avatar offset alike. A
     * supplied photo is not multiplied; it is simply stretched to the mask size. If the avatar or
     * mask cannot be built, the bare pin background is returned; null comes back only when the pin
     * drawable itself fails.
     */
    fun createChildPinIconBitmap(
        photo: Bitmap?,
        placeHolderType: PinPlaceHolderType? = null,
        multiplier: Int = 1
    ): Bitmap? {
        val pinDrawable = VectorDrawableCompat.create(
            App.CONTEXT.resources,
            R.drawable.ic_child_pin, null
        )
        // Clears any tint so the vector keeps its own colors.
        pinDrawable?.setTintList(null)

        // ICON selects the generic user placeholder; PINGUIN and null both fall through to the
        // gender-specific avatar.
        val pingwinResId = if (placeHolderType != null && placeHolderType == PinPlaceHolderType.ICON) {
            R.drawable.ic_pin_placeholder_user
        } else {
            if (child.isGirl) R.drawable.ic_pinguin_girl else R.drawable.ic_pinguin_boy
        }
        val pinguinDrawable = VectorDrawableCompat.create(
            App.CONTEXT.resources,
            pingwinResId, null
        )

        val bmp =
            pinDrawable?.let { it.toBitmap(it.intrinsicWidth * multiplier, it.intrinsicHeight * multiplier) }
        // A supplied photo always wins; the placeholder drawable is rendered only when photo is
        // null.
        val pinguin =
            (photo ?: pinguinDrawable?.let { it.toBitmap(it.intrinsicWidth * multiplier, it.intrinsicHeight * multiplier) })
        val mask =
            HistoryChildBalloonRes.pinAvatarMask?.let { it.toBitmap(it.intrinsicWidth * multiplier, it.intrinsicHeight * multiplier) }

        if (bmp != null && pinguin != null && mask != null) {
            val canvas = Canvas(bmp)
            canvas.save()
            // The offset is 3 dp right and 2 dp down, scaled by multiplier. With multiplier 2 the
            // avatar starts 6 dp right and 4 dp down, matching the doubled pin.
            canvas.translate((CHILD_PIN_PADDING_LEFT.dpToPx.toFloat() * multiplier),
                CHILD_PIN_PADDING_TOP.dpToPx.toFloat() * multiplier)

            // The avatar is pre-scaled to the mask size, so the shader lines up pixel for pixel
            // with the RectF drawn below; CLAMP only matters outside those bounds.
            val photoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = BitmapShader(
                    Bitmap.createScaledBitmap(pinguin, mask.width, mask.height, true),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            }
            // Masking happens on a separate transparent bitmap so that DST_IN trims only the
            // avatar and never the pin background already in bmp.
            val bitmap = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            }
            bitmapCanvas.drawBitmap(pinguin, null, RectF(0f, 0f, mask.width.toFloat(), mask.height.toFloat()), photoPaint)
            // DST_IN keeps the avatar's pixels only where the mask is opaque, scaled by the mask's
            // alpha. The avatar must be drawn first, since applying the mask to an empty bitmap
            // would leave nothing.
            bitmapCanvas.drawBitmap(mask, null, RectF(0f, 0f, mask.width.toFloat(), mask.height.toFloat()), paint)
            paint.xfermode = null

            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            canvas.restore()
        }

        return bmp
    }

    /**
     * Width is text width plus half the balloon height plus the margin. For example, 100 px of
     * text, a 60 px balloon and a margin that dpToPx turns into 48 px give 100 + 30 + 48 = 178 px.
     */
    fun createInfoBalloonBitmap(balloonText: String): Bitmap {
        val textPaint = HistoryChildBalloonRes.timeTextPaint
        val bounds = Rect()
        textPaint.getTextBounds(balloonText, 0, balloonText.length, bounds)
        val width =
            (bounds.width() + HistoryChildBalloonRes.childTimeBalloonHeight / 2f + INFO_BALLOON_MARGIN.toInt().dpToPx).toInt()

        // avatarBubble is held in HistoryChildBalloonRes and shared, so its bounds stay at the
        // last width set here.
        HistoryChildBalloonRes.avatarBubble.setBounds(0, 0,
            width,
            HistoryChildBalloonRes.childTimeBalloonHeight)

        val bmp = HistoryChildBalloonRes.avatarBubble.toBitmap(width,
            HistoryChildBalloonRes.childTimeBalloonHeight)

        val canvas = Canvas(bmp)
        // The text starts one margin in from the left. Its baseline sits at height / 2.3, which is
        // about 26 px for a 60 px balloon.
        canvas.drawText(balloonText, INFO_BALLOON_MARGIN.toInt().dpToPx.toFloat(), HistoryChildBalloonRes.childTimeBalloonHeight / 2.3f, textPaint)
        return bmp
    }

    /**
     * The canvas is 52×48 dp. The child pin is centered horizontally at the top, and a 20 dp place
     * icon goes in the bottom-right corner: x = 52 − 20 = 32 dp, y = 48 − 20 − 8 = 20 dp.
     */
    private fun createChildInPlacePinBitmap(iconCategory: String, photo: Bitmap?): Bitmap? {
        val placeType = PlacePinType.map(iconCategory)
        val bStateWithPlaceWidth = CHILD_IN_PLACE_BITMAP_WIDTH.dpToPx
        val bStateWithPlaceHeight = CHILD_IN_PLACE_BITMAP_HEIGHT.dpToPx

        val bitmap = Bitmap.createBitmap(bStateWithPlaceWidth, bStateWithPlaceHeight, Bitmap.Config.ARGB_8888)

        // Uses multiplier 1 and no placeholder type, so a null photo shows the gender avatar.
        val childBitmap = createChildPinIconBitmap(photo)

        val placeIconDrawable = VectorDrawableCompat.create(
            App.CONTEXT.resources,
            placeType.iconPinRes,
            null
        )
        val iconBitmap =
            placeIconDrawable?.toBitmap(CHILD_IN_PLACE_PIN_ICON_SIZE.dpToPx, CHILD_IN_PLACE_PIN_ICON_SIZE.dpToPx)

        if (childBitmap != null && iconBitmap != null) {
            val canvas = Canvas(bitmap)
            val childPaint = Paint()
            // Centers the pin; the canvas and the pin bitmap are both in pixels.
            val childBitmapX = (canvas.width - childBitmap.width) / 2f
            canvas.save()
            canvas.drawBitmap(childBitmap, childBitmapX, 0f, childPaint)

            val iconX = bitmap.width.toFloat() - CHILD_IN_PLACE_PIN_ICON_SIZE.dpToPx
            val iconY = (bitmap.height - CHILD_IN_PLACE_PIN_ICON_SIZE.dpToPx -
                CHILD_IN_PLACE_ICON_BOTTOM_PADDING.dpToPx).toFloat()
            canvas.translate(iconX, iconY)

            canvas.drawBitmap(iconBitmap, 0f, 0f, Paint())
            canvas.restore()
        } else {
            return null
        }

        return bitmap
    }

    /**
     * The canvas is 59×63 dp. The pin is drawn at x = 0, 15 dp down. The 28×24 dp badge sits at
     * the top-right, x = 59 − 28 = 31 dp, so its right edge meets the canvas edge. Null is
     * returned if the pin or the badge cannot be built.
     */
    private fun createChildPinWithSpeed(photo: Bitmap?, speed: Int, units: String): Bitmap? {
        val bStateWithSpeedWidth = PIN_WITH_SPEED_WIDTH.dpToPx
        val bStateWithSpeedHeight = PIN_WITH_SPEED_HEIGHT.dpToPx

        val bitmap = Bitmap.createBitmap(bStateWithSpeedWidth, bStateWithSpeedHeight, Bitmap.Config.ARGB_8888)

        val childImprovedBitmap = createChildPinIconBitmap(photo)

        val speedWidth = SPEED_BG_WIDTH.dpToPx
        val speedHeight = SPEED_BG_HEIGHT.dpToPx

        // The comparison is strict, so 45 still gets the low background and 46 gets the high one.
        val bgResId =
            if (speed > HIGH_SPEED_LIMIT) R.drawable.ic_speed_bg_high else R.drawable.ic_speed_bg_low
        val speedBgDrawable =
            VectorDrawableCompat.create(App.CONTEXT.resources, bgResId, null)
        val speedBitmap = speedBgDrawable?.toBitmap(speedWidth, speedHeight)

        val speedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SPEED_TEXT_SIZE.dpToPx.toFloat()
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            color = ContextCompat.getColor(context, R.color.legacy_white)
        }
        val speedUnitsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SPEED_UNITS_TEXT_SIZE.dpToPx.toFloat()
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
            color = ContextCompat.getColor(context, R.color.legacy_white)
        }

        if (childImprovedBitmap != null && speedBitmap != null) {
            val speedCanvas = Canvas(speedBitmap)
            speedCanvas.save()
            // Both texts are centered on the badge's horizontal middle. The number's baseline is
            // 10 dp above the badge bottom and the units' baseline 2 dp above it, which stacks the
            // number over the units.
            speedCanvas.drawText(speed.toString(),
                speedCanvas.width / 2f,
                speedCanvas.height - SPEED_TEXT_PADDING_BOTTOM.dpToPx,
                speedPaint)
            speedCanvas.drawText(units,
                speedCanvas.width / 2f,
                speedCanvas.height - SPEED_UNITS_PADDING_BOTTOM.dpToPx,
                speedUnitsPaint)
            speedCanvas.restore()

            val resultCanvas = Canvas(bitmap)
            resultCanvas.save()
            resultCanvas.drawBitmap(childImprovedBitmap, 0f, PIN_WITH_SPEED_MARGIN_TOP.dpToPx, Paint())
            resultCanvas.drawBitmap(speedBitmap, (bStateWithSpeedWidth - SPEED_BG_WIDTH.dpToPx).toFloat(), 0f, Paint())
            resultCanvas.restore()
        } else {
            return null
        }

        return bitmap
    }

    /**
     * Only ICON changes the output; PINGUIN behaves the same as passing null.
     */
    enum class PinPlaceHolderType {
        PINGUIN, ICON
    }

    /**
     * Plain numbers are dp sizes, converted with dpToPx where used. The ANCHOR pairs are passed
     * unchanged as the MapPin point.
     */
    companion object {
        const val CHILD_IN_PLACE_BITMAP_WIDTH = 52
        const val CHILD_IN_PLACE_BITMAP_HEIGHT = 48
        const val CHILD_IN_PLACE_ICON_BOTTOM_PADDING = 8
        const val CHILD_IN_PLACE_PIN_ICON_SIZE = 20

        const val PIN_WITH_SPEED_WIDTH = 59
        const val PIN_WITH_SPEED_HEIGHT = 63
        const val HIGH_SPEED_LIMIT = 45
        const val SPEED_BG_WIDTH = 28
        const val SPEED_BG_HEIGHT = 24
        const val PIN_WITH_SPEED_MARGIN_TOP = 15f
        const val SPEED_TEXT_PADDING_BOTTOM = 10f
        const val SPEED_UNITS_PADDING_BOTTOM = 2f
        const val SPEED_TEXT_SIZE = 14
        const val SPEED_UNITS_TEXT_SIZE = 8

        const val CHILD_PIN_PADDING_LEFT = 3
        const val CHILD_PIN_PADDING_TOP = 2
        const val ANCHOR_X = .5f
        const val ANCHOR_Y = 1f
        const val PIN_WITH_SPEED_ANCHOR_X = .35f
        const val INFO_BALLOON_MARGIN = 16f
    }
}
