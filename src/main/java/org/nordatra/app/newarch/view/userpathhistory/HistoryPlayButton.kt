/*
 * Play/stop toggle whose tap flips an internal playing flag, runs a short shrink-and-grow
 * animation on its image and optionally notifies a HistoryPlayListener. play and pause toggle only
 * when the state actually differs, while a tap always toggles and always notifies. The icon shows
 * stop while playing and play otherwise. It is swapped at the animation's midpoint and again when
 * the animation ends or is cancelled.
 */
package org.nordatra.app.newarch.view.userpathhistory

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import org.nordatra.app.R
import unnamed.HistoryPlayListener

class HistoryPlayButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val playIconRes = R.drawable.ic_history_play
    private val stopIconRes = R.drawable.ic_history_stop

    private var playListener: HistoryPlayListener? = null

    private var imageView: ImageView? = null
    /**
     * True while playing; both the icon and the value reported to the listener come from this
     * flag.
     */
    private var playSelected = false
    /**
     * The running toggle animation, or null when none is running.
     */
    var va: ValueAnimator? = null

    /**
     * With shouldNotify false the state and icon still change, but the listener is not called.
     */
    fun play(shouldNotify: Boolean) {
        if (playSelected) {
            return
        }

        toggle(shouldNotify)
    }

    fun pause(shouldNotify: Boolean) {
        if (!playSelected) {
            return
        }

        toggle(shouldNotify)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Guarded so a repeated call keeps the first image found; the icon set here reflects any
        // toggle made before inflation.
        if (imageView == null) {
            imageView = findViewById(R.id.historyPlayButtonImg)
            imageView?.setImageResource(iconFor(playSelected))
        }
        setOnClickListener(::onButtonClicked)
    }

    fun setPlayListener(listener: HistoryPlayListener) {
        playListener = listener
    }

    private fun toggle(shouldNotify: Boolean) {
        playSelected = !playSelected
        // Cancelling the previous animator runs its cancel listener, which clears va and sets the
        // icon from the already flipped flag, before the new animator is assigned.
        va?.cancel()
        // Animates 0 to 1 over 100 ms, then back once in reverse, so the image scale goes 1 → 0 →
        // 1 over about 200 ms. The repeat callback swaps the icon at the midpoint, when the image
        // is smallest.
        va = ValueAnimator.ofFloat( 0f, 1f).apply {
            repeatMode = ValueAnimator.REVERSE
            duration = 100
            repeatCount = 1
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                    // Restores full scale in case the last frame stopped short of 1.
                    isEnabled = true
                    imageView?.scaleX = 1f
                    imageView?.scaleY = 1f
                    va = null
                    imageView?.setImageResource(iconFor(playSelected))
                }
                override fun onAnimationCancel(animation: Animator) {
                    va = null
                    imageView?.setImageResource(iconFor(playSelected))
                }
                override fun onAnimationRepeat(animation: Animator) {
                    imageView?.setImageResource(iconFor(playSelected))
                }
            })
            addUpdateListener { animation ->
                val scale = 1f - animation.animatedValue as Float
                imageView?.scaleX = scale
                imageView?.scaleY = scale
            }
            start()
        }
        // The listener hears the new state at once, before the animation finishes.
        if (shouldNotify) {
            playListener?.onPlayStateChanged(playSelected)
        }
    }

    private fun onButtonClicked(v: View) {
        // A tap always notifies, unlike play and pause called with shouldNotify false.
        toggle(true)
    }

    /**
     * Get icon resource by internal state
     */
    @DrawableRes
    private fun iconFor(selected: Boolean) = if (selected) stopIconRes else playIconRes

    companion object
}
