/*
 * A pop-up that slides down from above its layout position while fading in, animates three rows
 * whose time text and bar width grow together, and plays a one-shot asset sound. show() drives the
 * whole sequence. It reads the top inset stored by dispatchApplyWindowInsets and posts the row
 * animation so that it sees the laid-out width. It then calls the caller back 1.5 s after the
 * slide ends, and hide() later fades the view out downward.
 */
package org.nordatra.app.features.pingoOnboarding.viewPopups

import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.gdemoideti.parent.R

import unnamed.ChildStatisticsPopUpBinding
import unnamed.dp

class ChildStatisticsPopUpView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet,
) : FrameLayout(context, attributes) {

    // region Objects
    private val binding = ChildStatisticsPopUpBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Top system-window inset from the last inset dispatch; it stays 0 until insets arrive.
     */
    private var topInset = 0
    private var player: MediaPlayer? = null
    // endregion


    // region Init
    init {
        // Starts invisible so nothing shows before show() fades it in.
        alpha = 0f
    }

    // endregion


    // region Logic-methods
    fun show(anchorView: View?, endedCallback: () -> Unit) {
        binding.icon.setImageResource(R.drawable.ic_roblox_ru)
        binding.title.setText(R.string.title_roblox)

        val anchorHeight = anchorView?.height ?: 0
        val selfHeight = height

        // The view starts one own height above its layout spot and moves down by y, so it ends at
        // topInset + anchorHeight; for example, height 200, inset 24 and anchor 56 slide from -200
        // to 80.
        val y = selfHeight + topInset + anchorHeight.toFloat()
        alpha = 0f
        translationY = -selfHeight.toFloat()

        animate()
            .translationYBy(y)
            .alpha(1f)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(400)
            .withEndAction {
                runEndedCallback(endedCallback)
            }
            .start()

        // Posted so the row animation reads width after the pending layout pass, since barWidth is
        // derived from it.
        post(::animateTimeViews)

        playSound()
    }

    /**
     * Fades out while moving 100 dp further down, with the animator's default duration; show()
     * sets translationY again before its next slide.
     */
    fun hide() {
        animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(0f)
            .translationYBy(100.dp.toFloat())
            .start()
    }

    // endregion


    // region Callbacks
    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        topInset = insets?.systemWindowInsetTop ?: 0

        return super.dispatchApplyWindowInsets(insets)
    }

    // endregion


    // region Utility-methods
    private fun animateTimeViews() {
        animateTimeText(binding.timeApp1, binding.bar1, 46)

        animateTimeText(binding.timeApp2, binding.bar2, 36)

        animateTimeText(binding.timeApp3, binding.bar3, 83)
        binding.timeApp3.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.saturate_r_500
            )
        )
    }

    /**
     * Counts from 1 to 100 percent of the final value over one second. The bar spans width - 70
     * dp; with barWidth 860 px and percent 46, the last frame gives 860 * (46 * 120 / 100) / 100 =
     * 474.72, rounded to 475 px.
     */
    private fun animateTimeText(view: TextView, timeBar: View?, percent: Int) {
        val barWidth = width - 70.dp

        ValueAnimator.ofInt(1, 100).apply {
            duration = 1_000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Int
                val timePercent = value
                // The bar runs 20 percent ahead of the shown time
                val barPercent = 20 + value
                val layoutParams = timeBar?.layoutParams
                val time = (percent * timePercent / 100.0).roundToInt()
                // Above 60 the value is split into hours and a remainder, so 83 gives 1 and 23;
                // exactly 60 still takes the single-unit branch.
                if (time > 60) {
                    val hours = time / 60
                    val minutes = time % 60
                    val hoursText = context.getString(R.string.alert_44)
                    val minutesText = context.getString(R.string.alert_45)
                    view.text = "$hours $hoursText $minutes $minutesText"
                } else {
                    view.text = "$time ${context.getString(R.string.alert_45)}"
                }
                layoutParams?.apply {
                    width = (barWidth * (percent * barPercent / 100.0) / 100.0).roundToInt()
                }
                // Assigning the params back makes the view lay out again with the new width; a
                // null bar leaves only the text animating.
                timeBar?.layoutParams = layoutParams
            }
            start()
        }
    }

    private fun playSound() {
        // Releases whatever player an earlier show() left running before a fresh one replaces it.
        player?.release()

        val newPlayer = MediaPlayer()
        player = newPlayer
        newPlayer.apply {
            val afd = context.assets.openFd("child_popup_statistics.mp3")
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            // prepare() is synchronous, so the asset is loaded on the calling thread before
            // start().
            prepare()
            setVolume(1f, 1f)
            isLooping = false
            start()

            // After playback the player is released and the field cleared, so the next show()
            // builds a new one.
            setOnCompletionListener {
                player?.release()
                player = null
            }
        }
    }

    // Notifies the caller 1.5 s after the pop-up has appeared
    private fun runEndedCallback(endedCallback: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(1_500)
            endedCallback.invoke()
        }
    }

    // endregion
}
