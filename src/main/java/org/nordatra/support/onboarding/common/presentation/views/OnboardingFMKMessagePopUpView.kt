/*
 * A frame layout that slides a titled message banner down from above its resting place while
 * fading it in, and plays a bundled notification sound as it appears. When the 400 ms slide ends,
 * it waits 1.5 seconds on the main thread before invoking the caller's callback. The top system
 * inset is captured both by the insets listener and by dispatchApplyWindowInsets. showPopUp adds
 * that inset to the slide distance so the banner ends below the status bar. The media player
 * exists only while the view is attached, and hidePopUp fades the banner out while moving it 100
 * dp further down.
 */
package org.nordatra.support.onboarding.common.presentation.views

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.OnboardingFmkMessagePopUpBinding
import unnamed.dpToPx

class OnboardingFMKMessagePopUpView(
    context: Context,
    attributes: AttributeSet
) : FrameLayout(context, attributes) {

    private val binding: OnboardingFmkMessagePopUpBinding
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Top system-window inset in pixels, written by both the insets listener and
     * dispatchApplyWindowInsets; it stays zero until insets arrive.
     */
    private var systemTopInset: Int = 0

    init {
        binding = OnboardingFmkMessagePopUpBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        setOnApplyWindowInsetsListener { _, windowInsets ->
            systemTopInset = windowInsets.systemWindowInsetTop
            windowInsets
        }
        // Starts fully transparent; only showPopUp fades it in.
        alpha = 0F
        setPadding(
            0,
            topPadding,
            0,
            0
        )
    }

    private fun playSound() {
        // The player is null before attach, in edit mode and after detach, so no sound is played
        // then.
        mediaPlayer?.also {
            // Reset returns a player used by an earlier show to the idle state, so a new data
            // source can be set on every show.
            it.reset()
            val file = context.assets.openFd("onboarding_popup_notification.wav")
            it.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            file.close()
            it.prepare()
            it.setVolume(1F, 1F)
            it.isLooping = false
            it.start()
        }
    }

    fun hidePopUp() {
        animate()
            .setInterpolator(
                DecelerateInterpolator()
            )
            .alpha(0F)
            .translationYBy(dpToPx(100).toFloat())
            .start()
    }

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        systemTopInset = insets?.systemWindowInsetTop ?: 0
        return super.dispatchApplyWindowInsets(insets)
    }

    fun showPopUp(
        @StringRes
        title: Int,
        endedCallback: () -> Unit
    ) {
        binding.title.setText(title)
        // Example: height 200 px and inset 60 px give 260, so starting from translationY -200 the
        // banner ends at 60. Height is zero until the view has been laid out.
        val moveTo: Float = height.toFloat() + systemTopInset
        alpha = 0F
        translationY = height * -1F

        animate()
            .translationYBy(moveTo)
            .alpha(1F)
            .setInterpolator(
                DecelerateInterpolator()
            )
            .setDuration(400)
            .withEndAction {
                // This scope is not tied to the view, so detaching does not cancel it, and the
                // callback still runs 1.5 s after the slide ends.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1500)
                    endedCallback()
                }
            }
            .start()

        playSound()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keeps any existing player and skips creating one in layout-editor previews.
        if (mediaPlayer == null && !isInEditMode) {
            mediaPlayer = MediaPlayer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    companion object {
        /**
         * 20 dp converted to pixels once, the first time the companion is used.
         */
        private val topPadding: Int = dpToPx(20)
    }
}
