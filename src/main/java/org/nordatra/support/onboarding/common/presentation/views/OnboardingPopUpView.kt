/*
 * A frame layout that slides a titled banner down from above its resting place while fading it in
 * and plays a bundled sound. It can also push a companion view down in step with the banner. The
 * caller's callback runs as soon as the 400 ms slide ends, with no added delay. The top inset is
 * tracked by both the listener and dispatchApplyWindowInsets and is added to the banner's slide
 * distance. hidePopUp fades the banner out while moving it 100 dp up or down, depending on its
 * argument.
 */
package org.nordatra.support.onboarding.common.presentation.views

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import unnamed.OnboardingPopUpBinding
import unnamed.dpToPx

class OnboardingPopUpView(
    context: Context,
    attributes: AttributeSet
) : FrameLayout(context, attributes) {

    private val binding: OnboardingPopUpBinding
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Top system-window inset in pixels; it stays zero until insets are applied or dispatched.
     */
    private var systemTopInset: Int = 0

    init {
        binding = OnboardingPopUpBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        setOnApplyWindowInsetsListener { _, windowInsets ->
            systemTopInset = windowInsets.systemWindowInsetTop
            windowInsets
        }
        alpha = 0F
        setPadding(
            0,
            topPadding,
            0,
            0
        )
    }

    private fun playSound() {
        // With no player, before attach or after detach, the asset is still opened and closed but
        // nothing plays.
        mediaPlayer?.reset()
        val file = context.assets.openFd("onboarding_popup.wav")
        mediaPlayer?.let {
            it.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            it.prepare()
            it.setVolume(1F, 1F)
            it.isLooping = false
            it.start()
        }
        file.close()
    }

    fun hidePopUp(atTheTop: Boolean) {
        animate()
            .setInterpolator(
                DecelerateInterpolator()
            )
            .alpha(0F)
            .translationYBy(dpToPx(if (atTheTop) -100 else 100).toFloat())
            .start()
    }

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        systemTopInset = insets?.systemWindowInsetTop ?: 0
        return super.dispatchApplyWindowInsets(insets)
    }

    fun showPopUp(
        titleRes: Int,
        bottomPopUp: View?,
        endedCallback: () -> Unit
    ) {
        binding.title.setText(titleRes)
        // Example: height 200 px plus inset 60 px gives 260 px, taking the banner from
        // translationY -200 to 60.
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
                endedCallback()
            }
            .start()

        // The companion view moves by the banner height only, without the inset. With height 200
        // and inset 60, the banner moves 260 px but bottomPopUp moves 200 px. The shared duration
        // and interpolator keep the two moving together.
        bottomPopUp?.animate()
            ?.translationYBy(moveTo - systemTopInset)
            ?.setInterpolator(
                DecelerateInterpolator()
            )
            ?.setDuration(400)
            ?.start()

        playSound()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // A new player is created on every attach; the detach override releases it and clears
            // the field.
            mediaPlayer = MediaPlayer()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    companion object {
        private val topPadding: Int = dpToPx(20)
    }
}
