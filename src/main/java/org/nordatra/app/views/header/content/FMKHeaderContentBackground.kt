/*
 * Provides the header background. Without a supplied drawable it is a flat white at 90% opacity.
 * Otherwise it is a drawable that cross-fades the supplied background into that translucent white
 * as the content scroll state changes. The scroll producer drives a two-state animator whose
 * callback sets both alphas and requests a redraw. Bounds are mirrored onto the supplied drawable
 * and onto the fill rectangle.
 */
package org.nordatra.app.views.header.content

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.hnau.androidutils.animations.TwoStatesAnimator
import ru.hnau.androidutils.ui.utils.types_utils.ColorUtils
import ru.hnau.jutils.producer.Producer

class FMKHeaderContentBackground private constructor(
    private val defaultBackground: Drawable,
    contentIsScrolledProducer: Producer<Boolean>
) : Drawable(), KoinComponent {

    companion object : KoinComponent {

        private const val DEFAULT_ALPHA = 0.9F

        /**
         * Resolved through Koin, so a Context must be registered before the companion is first
         * used, because SOLID_WHITE reads it during initialization.
         */
        private val context: Context by inject()

        private val SOLID_WHITE = ColorDrawable(
            ColorUtils.colorWithAlpha(
                ContextCompat.getColor(context, R.color.legacy_white),
                DEFAULT_ALPHA
            )
        )

        fun create(
            defaultBackground: Drawable?,
            contentIsScrolledProducer: Producer<Boolean>
        ): Drawable =
            if (defaultBackground == null)
                /**
                 * Without a default background there is nothing to fade from, so the translucent
                 * white is shown constantly and the scroll producer is never observed.
                 */
                ColorDrawable(SOLID_WHITE.color)
            else FMKHeaderContentBackground(defaultBackground, contentIsScrolledProducer)

    }

    private val isScrolledPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.legacy_white) }

    // Cross-fades the default background into a translucent white fill while content is scrolled
    private val isScrolledAnimator = TwoStatesAnimator {
        // Example: at progress 0.5 the white paint gets alpha 114 and the default background gets
        // 127; at progress 1 they become 229 and 0.
        isScrolledPaint.alpha = (DEFAULT_ALPHA * it * 255f).toInt()
        defaultBackground.alpha = (255f * (1f - it)).toInt()
        invalidateSelf()
    }

    init {
        contentIsScrolledProducer.attach {
            isScrolledAnimator.animateTo(it)
        }
    }

    private val shape = Rect()

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        // The white fill goes underneath, so while the default background is still partly opaque
        // it is drawn over the fill.
        canvas.drawRect(shape, isScrolledPaint)
        defaultBackground.draw(canvas)
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // The wrapped drawable is only positioned here, so it must receive the same bounds to
        // cover the whole header.
        defaultBackground.setBounds(left, top, right, bottom)
        shape.set(left, top, right, bottom)
    }

    /**
     * External alpha and colour filter requests have no effect; both alphas come only from the
     * animator callback.
     */
    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

}
