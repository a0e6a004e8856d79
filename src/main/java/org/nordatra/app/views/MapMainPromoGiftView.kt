package org.nordatra.app.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import org.nordatra.app.R

/** The promo gift over the map: it sways while its animation runs. */
class MapMainPromoGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val animator = ObjectAnimator.ofFloat(this, ROTATION, -10f, 10f).apply {
        duration = 600L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    init {
        setImageResource(R.drawable.drawable_cr_gift)
    }

    fun startAnimation() {
        if (!animator.isStarted) animator.start()
    }

    fun stopAnimation() {
        animator.cancel()
        rotation = 0f
    }
}
