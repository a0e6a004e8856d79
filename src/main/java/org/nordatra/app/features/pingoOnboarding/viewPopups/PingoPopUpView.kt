/*
 * A pop-up that shows a message, slides in from above while fading in, pushes an anchor view down
 * by its own height in step with it, and plays an asset sound. Its player is created on each
 * window attach and released on detach. The caller is called back as soon as the 400 ms slide
 * ends.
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

import unnamed.PingoPopUpBinding
import unnamed.dp

class PingoPopUpView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet,
) : FrameLayout(context, attributes) {

    // region Objects
    private val binding = PingoPopUpBinding.inflate(LayoutInflater.from(context), this)
    private var topInset = 0
    private var player: MediaPlayer? = null
    // endregion


    // region Init
    init {
        setOnApplyWindowInsetsListener(this::onApplyInsets)
        alpha = 0f
        setPadding(0, topPadding, 0, 0)
    }

    // endregion


    // region Logic-methods
    fun show(textRes: Int, anchorView: View?, endedCallback: () -> Unit) {
        binding.message.setText(textRes)

        val height = height
        // The pop-up moves by height + topInset, from -height to topInset, while the anchor gets y
        // - topInset, exactly the pop-up height; for example, height 150 and inset 24 end at 24
        // with the anchor down 150.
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

        // Moves the anchor down together with the pop-up
        anchorView?.animate()
            ?.translationYBy(y - topInset)
            ?.setInterpolator(DecelerateInterpolator())
            ?.setDuration(400)
            ?.start()

        playShowSound()
    }

    fun hide() {
        animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(0f)
            .translationYBy(100.dp.toFloat())
            .start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            // A new player on every attach is paired with the release in onDetachedFromWindow; in
            // layout preview none is made and show() stays silent.
            player = MediaPlayer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        player?.release()
        player = null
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
        // With no player the reset and the apply block are skipped, but the asset descriptor is
        // still opened and then closed.
        player?.reset()

        val afd = context.assets.openFd("pingo_popup_show_sound.wav")
        player?.apply {
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            prepare()
            setVolume(1f, 1f)
            isLooping = false
            start()
        }
        afd.close()
    }

    private fun runEndedCallback(endedCallback: () -> Unit) {
        // Runs the callback at once inside the slide's end action, with no added delay.
        endedCallback.invoke()
    }

    // endregion
    companion object {
        private val topPadding = 20.dp
    }
}
