/*
 * A frame layout showing a usage-statistics banner that slides down by its own height plus the top
 * inset plus the height of an optional view, fading in as it moves. Once posted, it animates three
 * rows to fixed values of 46, 39 and 83. Each row's label counts up in minutes, switching to hours
 * and minutes above 60, while its bar widens. Every show creates a new media player, which is
 * released when playback completes. After the slide, a main-thread coroutine waits 1.5 seconds and
 * then invokes the callback.
 */
package org.nordatra.support.onboarding.common.presentation.views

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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import org.nordatra.strings.R
import org.nordatra.support.onboarding.common.R as OnboardingR
import org.nordatra.tenetds.R as TenetR
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.BuildConfigProvider
import unnamed.OnboardingStatisticsPopUpBinding
import unnamed.dpToPx

class OnboardingStatisticsPopUpView(
    context: Context,
    attributes: AttributeSet
) : FrameLayout(context, attributes) {

    private val binding: OnboardingStatisticsPopUpBinding
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set only in dispatchApplyWindowInsets here, as there is no insets listener; it stays zero
     * until insets are dispatched.
     */
    private var systemTopInset: Int = 0

    init {
        binding = OnboardingStatisticsPopUpBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        alpha = 0F
    }

    private fun animateLine(
        timeView: TextView,
        line: View?,
        percent: Int
    ) {
        // Track width in pixels: the view width minus 70 dp, read once when the animator is set
        // up.
        val width = width.minus(dpToPx(70))

        val animator = ValueAnimator.ofInt(1, 100)
        animator.duration = 1000
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            val input = it.animatedValue as Int
            val layoutParams = line?.layoutParams
            // Shown time grows with the animation up to the given percent value
            val minutes = (percent * input / 100.0).roundToInt()

            // Only values strictly above 60 are split. For example, 83 shows 1 followed by
            // alert_44, then 23 followed by alert_45, while exactly 60 stays in minutes.
            timeView.text = if (minutes > 60) {
                val hours = minutes / 60
                val minute = minutes % 60
                "$hours ${context.getString(R.string.alert_44)} $minute ${
                    context.getString(
                        R.string.alert_45
                    )
                }"
            } else {
                "$minutes ${context.getString(R.string.alert_45)}"
            }
            // The +20 offset means the bar never starts at zero width and finishes at 1.2 ×
            // percent of the track. Example: a 1000 px track with percent 83 at input 100 gives 83
            // × 120 / 100 = 99.6, so 996 px; percent 46 ends at 552 px.
            layoutParams?.width = (width * (percent * (input + 20) / 100.0) / 100.0).roundToInt()
            // Setting layoutParams again requests a layout, which makes the width change visible.
            line?.layoutParams = layoutParams
        }
        animator.start()
    }

    private fun playSound() {
        // Any player left from an earlier show is released before the new one is made, so a second
        // show cuts off the first sound.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        val file = context.assets.openFd("onboarding_popup_statistics.mp3")
        mediaPlayer?.let {
            it.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            file.close()
            it.prepare()
            it.setVolume(1F, 1F)
            it.isLooping = false
            it.start()
            // On completion the player is released and the field cleared, so no player is held
            // between shows.
            it.setOnCompletionListener {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        systemTopInset = insets?.systemWindowInsetTop ?: 0
        return super.dispatchApplyWindowInsets(insets)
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

    fun showPopUp(
        view: View?,
        endedCallback: () -> Unit
    ) {
        // When the provider's flag is enabled, the first app row gets a different icon and title;
        // otherwise the layout's defaults stay.
        if (app.isRobloxEnabled()) {
            binding.appIcon.setImageResource(OnboardingR.drawable.onboarding_roblox_ru_ic)
            binding.appTitle.setText(OnboardingR.string.title_roblox)
        }

        // Example: height 300, inset 60 and view height 120 give 480, so the banner ends at
        // translationY 180. A null view adds nothing.
        val bottomHeight = view?.height ?: 0
        val moveTo: Float = height.toFloat() + systemTopInset + bottomHeight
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
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1500)
                    endedCallback()
                }
            }
            .start()

        // Posted to the view's message queue, so the bar animations start after this method
        // returns rather than during it.
        post {
            animateLine(
                binding.timeApp1,
                binding.lineApp1,
                46
            )
            animateLine(
                binding.timeApp2,
                binding.lineApp2,
                39
            )
            animateLine(
                binding.timeApp3,
                binding.lineApp3,
                83
            )
            // Only the third row's label gets this color.
            binding.timeApp3.setTextColor(
                ContextCompat.getColor(
                    context,
                    TenetR.color.saturate_r_500
                )
            )
        }

        playSound()
    }

    /**
     * The companion is a Koin component so it can inject the provider, resolved lazily on first
     * access to app.
     */
    private companion object : KoinComponent {
        private val app: BuildConfigProvider by inject()
    }
}
