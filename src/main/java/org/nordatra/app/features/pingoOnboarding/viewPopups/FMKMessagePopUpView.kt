/*
 * A pop-up that shows a message, slides down from above its layout position to just below the top
 * inset while fading in, and plays a short asset sound. The media player follows window
 * attachment: it is created on attach, released on detach and reused for each show() through
 * reset(). The caller is notified 1.5 s after the slide ends, and hide() fades the view out
 * downward.
 */
package org.nordatra.app.features.pingoOnboarding.viewPopups

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.FMKMessageBinding
import unnamed.dp

class FMKMessagePopUpView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet,
) : FrameLayout(context, attributes) {

    // region Objects
    private val binding = FMKMessageBinding.inflate(LayoutInflater.from(context), this)
    private var topInset = 0
    private var player: MediaPlayer? = null
    // endregion


    // region Init
    init {
        // The listener takes the place of the view's default inset handling, so the top padding
        // set next stays; it returns the insets unchanged for the children.
        setOnApplyWindowInsetsListener(this::onApplyInsets)
        alpha = 0f
        setPadding(0, topPadding, 0, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Skipped in layout preview, where the player stays null and show() plays nothing.
        if (player == null && !isInEditMode) {
            player = MediaPlayer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        player?.release()
        player = null
    }
    // endregion


    // region Logic-methods
    fun show(textRes: Int, endedCallback: () -> Unit) {
        binding.message.setText(textRes)

        val height = height
        // Starts one height above and ends at translationY = topInset; for example, height 150 and
        // inset 24 slide from -150 to 24.
        val y = height + topInset.toFloat()
        alpha = 0f
        translationY = -height.toFloat()

        animate()
            .translationYBy(y)
            .alpha(1f)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(400)
            .withEndAction {
                runEndedCallback(endedCallback)
            }
            .start()

        playShowSound()
    }

    fun hide() {
        animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(0f)
            .translationYBy(100.dp.toFloat())
            .start()
    }
    // endregion


    // region Callbacks
    private fun onApplyInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        topInset = windowInsets.systemWindowInsetTop

        return windowInsets
    }

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        topInset = insets?.systemWindowInsetTop ?: 0

        return super.dispatchApplyWindowInsets(insets)
    }
    // endregion


    // region Utility-methods
    private fun playShowSound() {
        player?.apply {
            // reset() returns the reused player to idle so a new data source can be set, and use
            // closes the descriptor once it has been handed over.
            reset()
            context.assets.openFd("child_popup_show_sound.wav").use { afd ->
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            prepare()
            setVolume(1f, 1f)
            isLooping = false
            start()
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


    companion object {
        private val topPadding = 20.dp
    }
}
