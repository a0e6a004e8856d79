package org.nordatra.app.newarch.screen.waitfirstlocation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import org.nordatra.app.R

/** A cloud drifting to and fro over the waiting map while the screen is shown. */
class AnimatedCloudAwaitFirstLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val drift = ObjectAnimator.ofFloat(this, TRANSLATION_X, 0f, 40f).apply {
        duration = 3000L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    init {
        setImageResource(R.drawable.bg_await_first_location_cloud)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        drift.start()
    }

    override fun onDetachedFromWindow() {
        drift.cancel()
        super.onDetachedFromWindow()
    }
}
