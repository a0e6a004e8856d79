/*
 * Builds map pin bitmaps for a child. The pin vector is rasterized, and then a photo or a
 * placeholder avatar is clipped through an avatar mask and drawn onto the pin at a small dp
 * offset. createIcon and createPlaceholderIcon wrap the result in a MapPin anchored at the bottom
 * centre. The companion's createBalloon separately renders a text bubble sized to its text. The
 * Context comes from Koin injection, while the mask, bubble and text paint come from
 * HistoryChildBalloonRes.
 */
package unnamed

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
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChildPinMarker(private val child: Child) : KoinComponent {

    /**
     * Resolved lazily by Koin on first access, so this class must be used after Koin has started.
     */
    private val context: Context by inject()

    /**
     * Returns null only when the pin vector cannot be created. If the avatar or mask is missing,
     * the bare pin is returned. The multiplier scales the pin, placeholder and mask rasters and
     * the avatar offset; for example, multiplier 2 turns a 40px intrinsic width into 80px.
     */
    fun createMarker(
        photo: Bitmap?,
        placeHolderType: PlaceholderType? = null,
        multiplier: Int = 1
    ): Bitmap? {
        val pinDrawable = VectorDrawableCompat.create(
            context.resources,
            R.drawable.ic_child_pin,
            null
        )?.apply {
            // Clearing the tint lets the vector draw with its own colours.
            setTintList(null)
        }?.let { vector ->
            BitmapUtils.drawableToBitmap(
                vector,
                vector.intrinsicWidth * multiplier,
                vector.intrinsicHeight * multiplier
            )
        }

        // Only ICON selects the user icon. Both null and PINGUIN fall through to the gender-based
        // penguin.
        val placeholderRes = when {
            placeHolderType != null && placeHolderType == PlaceholderType.ICON ->
                R.drawable.ic_pin_placeholder_user

            child.isGirl() ->
                org.nordatra.skin.parent.R.drawable.ic_pinguin_girl

            else ->
                org.nordatra.skin.parent.R.drawable.ic_pinguin_boy
        }

        // A supplied photo is used at its own size and later scaled to the mask. The placeholder
        // is only rasterized when the photo is null.
        val photoAvatar = photo ?: VectorDrawableCompat.create(
            context.resources,
            placeholderRes,
            null
        )?.let { vector ->
            BitmapUtils.drawableToBitmap(
                vector,
                vector.intrinsicWidth * multiplier,
                vector.intrinsicHeight * multiplier
            )
        }

        // The mask's size sets the avatar's final size.
        val pinMask = HistoryChildBalloonRes.pinAvatarMask?.let { vector ->
            BitmapUtils.drawableToBitmap(
                vector,
                vector.intrinsicWidth * multiplier,
                vector.intrinsicHeight * multiplier
            )
        }

        // All three bitmaps are required. Otherwise the pin is returned without an avatar.
        if (pinDrawable != null && photoAvatar != null && pinMask != null) {
            with(
                Canvas(pinDrawable)
            ) {
                save()

                // If dpToPx(3) yields 6, then multiplier 2 shifts the avatar 12px right.
                val maskX = DimensionUtils.dpToPx(3) * multiplier
                val maskY = DimensionUtils.dpToPx(2) * multiplier
                translate(maskX.toFloat(), maskY.toFloat())

                // The shader supplies the photo pre-scaled to the mask size and clamps its edges.
                val photoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    shader = BitmapShader(
                        photoAvatar.scale(pinMask.width, pinMask.height),
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP,
                    )
                }

                // Create bitmap for avatar
                val avatarBitmap = createBitmap(pinMask.width, pinMask.height)

                // Draw alpha mask for avatar
                with (Canvas(avatarBitmap)) {
                    // DST_IN keeps the already drawn photo pixels only where the mask is opaque,
                    // scaled by the mask's alpha.
                    val masktPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                    }

                    // The photo must be drawn first so that the mask pass has destination pixels
                    // to keep.
                    drawBitmap(photoAvatar, null, RectF(0f,0f, pinMask.width.toFloat(), pinMask.height.toFloat()), photoPaint)
                    drawBitmap(pinMask, null, RectF(0f, 0f, pinMask.width.toFloat(), pinMask.height.toFloat()), masktPaint)
                    masktPaint.xfermode = null
                }

                // Drawn at the translated origin, so the clipped avatar lands at the dp offset on
                // the pin.
                drawBitmap(avatarBitmap, 0F, 0F, Paint())
                restore()
            }
        }

        // The pin bitmap has been drawn on in place.
        return pinDrawable
    }

    /**
     * The anchor (0.5, 1) marks the horizontal centre of the bitmap's bottom edge.
     */
    fun createIcon(photo: Bitmap?, placeHolderType: PlaceholderType? = null): MapPin {
        return MapPin(
            bitmap = createMarker(photo, placeHolderType),
            anchor = PointF(0.5f, 1f)
        )
    }

    fun createPlaceholderIcon(placeHolderType: PlaceholderType? = null): MapPin {
        return MapPin(
            bitmap = createMarker(null, placeHolderType),
            anchor = PointF(0.5f, 1f)
        )
    }

    /**
     * Only ICON changes the marker. PINGUIN behaves like null.
     */
    enum class PlaceholderType{
        PINGUIN,
        ICON
    }

    companion object {

        /**
         * The text is measured first so the bubble can be sized to it before the text is drawn on
         * top.
         */
        fun createBalloon(balloonText: String): Bitmap {
            val timeTextPaint = HistoryChildBalloonRes.timeTextPaint

            val bounds = Rect()

            timeTextPaint.getTextBounds(
                balloonText,
                0,
                balloonText.length,
                bounds
            )

            // Width is the text width plus half the bubble height plus 16dp. Text 100px wide with
            // height 40 gives 136 at density 1.
            val balloonWidth = bounds.width() + HistoryChildBalloonRes.childTimeBalloonHeight / 2f + DimensionUtils.dpToPx(16f)
            val avatarBubble = HistoryChildBalloonRes.avatarBubble.apply {
                // This resets the bounds of the HistoryChildBalloonRes drawable on every call.
                setBounds(0, 0, balloonWidth.toInt(), HistoryChildBalloonRes.childTimeBalloonHeight)
            }

            val balloon = BitmapUtils.drawableToBitmap(
                avatarBubble,
                balloonWidth.toInt(),
                HistoryChildBalloonRes.childTimeBalloonHeight
            )

            // The text starts 16dp from the left. The baseline sits at height / 2.3, so a 46px
            // bubble puts it at 20px.
            Canvas(balloon).drawText(
                balloonText,
                DimensionUtils.dpToPx(16f),
                HistoryChildBalloonRes.childTimeBalloonHeight / 2.3f,
                timeTextPaint
            )
            return balloon
        }

    }
}
