/*
 * Shows the remaining live-listening balance as minutes and seconds, with a status text, an icon
 * and colours, and runs a strip-loader animation while a connection is being made. The presenter
 * pushes state in through showState, which formats the time and then calls back into the presenter
 * for Connecting and Playing, so the presenter decides between showStripLoader, hideStripLoader
 * and showFinishLoader. showStripLoader starts a slow linear fill and records the start time.
 * showFinishLoader completes the fill from wherever it stopped and reports the elapsed seconds
 * once through onStopTimer. The animator, start time and counter are state shared across these
 * calls.
 */
package org.nordatra.sound_around.parent.presentation.root.minutes

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.util.concurrent.TimeUnit
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.api.LiveSecondsStatus
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.tools.StripProgressBarView
import org.nordatra.uikit.extensions.dpToPx
import org.koin.androidx.viewmodel.ext.android.viewModel

class MinutesFragment : BaseMvpFragment<MinutesContract.View, MinutesContract.Presenter>(),
    MinutesContract.View {

    private companion object {
        /**
         * Both durations are in milliseconds, so a full strip takes 40 s and the finishing sweep
         * takes 1 s.
         */
        const val DURATION_PROCESS_LOADER_ANIMATION = 40000L
        const val DURATION_FINISH_LOADER_ANIMATION = 1000L
    }

    override val presenter by viewModel<MinutesPresenter>()
    private var connectionProgressAnimator: ValueAnimator? = null
    /**
     * Wall-clock start time set by showStripLoader; showFinishLoader subtracts it to get the
     * elapsed connection time.
     */
    private var startTimerMillis: Long = 0L
    /**
     * Limits onStopTimer to one report per loader cycle; showStripLoader and resetLoader clear it,
     * so repeated showFinishLoader calls within a cycle do not report again.
     */
    private var counter: Int = 0

    /**
     * Every view getter runs findViewById on each access, and requireView throws when no view
     * exists, so these getters may only be read between onViewCreated and onDestroyView.
     */
    private val connectionIndicator get() = run {
        requireView().findViewById<CircularProgressIndicator>(R.id.connectionIndicator)
    }

    private val connectionStripLoader get() = run {
        requireView().findViewById<StripProgressBarView>(R.id.stripProgressBar)
    }

    private val statusIcon get() = run {
        requireView().findViewById<ImageView>(R.id.statusIcon)
    }

    private val statusText get() = run {
        requireView().findViewById<TextView>(R.id.statusText)
    }

    private val statusTextNew get() = run {
        requireView().findViewById<TextView>(R.id.statusTextNew)
    }

    private val minutes get() = run {
        requireView().findViewById<TextView>(R.id.minutes)
    }

    private val minutesStatic get() = run {
        requireView().findViewById<TextView>(R.id.minutesStatic)
    }

    private val seconds get() = run {
        requireView().findViewById<TextView>(R.id.seconds)
    }

    private val secondsStatic get() = run {
        requireView().findViewById<TextView>(R.id.secondsStatic)
    }

    private val getMoreMinutes get() = run {
        requireView().findViewById<View>(R.id.getMinutes)
    }

    private val getMinutesDiscount get() = run {
        requireView().findViewById<View>(R.id.getMinutesHasDiscount)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_minutes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getMoreMinutes.setOnClickListener {
            presenter.onClickGetMoreMinutes()
        }
    }

    override fun showState(state: LiveState, secondsLeft: Int, status: LiveSecondsStatus) {
        // Splits the balance into two-digit fields: 125 seconds gives "02" and "05", and 6000
        // seconds or more gives a three-digit minute field.
        minutes.text = String.format("%02d", secondsLeft / 60)
        seconds.text = String.format("%02d", secondsLeft % 60)

        // For Connecting and Playing this calls back into the presenter, so the presenter decides
        // which loader method runs next.
        showStatusIconOrConnectionIndicator(state)

        // The icon is left unchanged while connecting because the strip loader or the ring
        // indicator occupies that slot.
        if (state != LiveState.Connecting) {
            showCorrectStatusIcon(state, status)
        }

        showStatusText(state, status)
        setupColors(state, status)
    }

    override fun showStripLoader() {
        statusText.visibility = View.INVISIBLE
        statusIcon.visibility = View.INVISIBLE
        statusTextNew.visibility = View.VISIBLE
        connectionIndicator.isVisible = false
        connectionStripLoader.isVisible = true

        // The start time is recorded before the animation so showFinishLoader can measure the
        // whole connection, and resetting counter re-arms the single onStopTimer report.
        initializeTimer()
        counter = 0
        // Progress rises linearly from 0 to 1 over 40 s, so 10 s in, the strip is a quarter full.
        connectionProgressAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION_PROCESS_LOADER_ANIMATION
            interpolator = LinearInterpolator()

            addUpdateListener { updateLoader(it.animatedValue as Float) }

            start()
        }
    }

    override fun hideStripLoader() {
        statusText.visibility = View.VISIBLE
        statusIcon.visibility = View.INVISIBLE
        statusTextNew.visibility = View.INVISIBLE
        connectionIndicator.isVisible = true
        connectionStripLoader.isVisible = false
    }

    override fun showFinishLoader() {
        // animatedValue is untyped, so a missing animator falls back to 0f. The old animator is
        // cancelled before it is replaced so that two listeners never drive the strip at once.
        val currentTimeProgress = connectionProgressAnimator?.animatedValue
            ?: 0f
        connectionProgressAnimator?.cancel()

        // The remainder always takes one second however much is left: from 0.25, the strip sweeps
        // the last 0.75 in 1 s.
        connectionProgressAnimator = ValueAnimator.ofFloat(
            currentTimeProgress as Float, 1f
        ).apply {
            duration = DURATION_FINISH_LOADER_ANIMATION
            interpolator = LinearInterpolator()

            addUpdateListener {
                // The final frame carries exactly the end value 1f, which serves as the completion
                // signal to clear the strip and switch to the playback layout.
                if (it.animatedValue != 1f) {
                    updateLoader(it.animatedValue as Float)
                } else {
                    updateLoader(0f)
                    connectionStripLoader.isVisible = false
                    showUiDuringPlayback()
                }
            }

            // Elapsed time is truncated to whole seconds, so 12,750 ms is reported as 12.
            if (counter < 1) {
                val totalTime = TimeUnit.MILLISECONDS.toSeconds(
                    (System.currentTimeMillis() - startTimerMillis)
                )
                presenter.onStopTimer(totalTime)

                counter++
            }

            start()
        }
    }

    /**
     * Unlike showFinishLoader, this clears the strip at once with no finishing sweep and re-arms
     * the onStopTimer report.
     */
    override fun resetLoader() {
        counter = 0
        connectionProgressAnimator?.cancel()
        updateLoader(0f)
        connectionStripLoader.isVisible = false
        showUiDuringPlayback()
    }

    override fun hide() {
        // These use the nullable view, so unlike the other view methods they do nothing, rather
        // than throw, when the view is gone.
        view?.isVisible = false
    }

    override fun show() {
        view?.isVisible = true
    }

    override fun showUiDuringPlayback() {
        statusText.visibility = View.VISIBLE
        statusIcon.visibility = View.VISIBLE
        connectionIndicator.visibility = View.INVISIBLE
        connectionStripLoader.visibility = View.GONE
        statusTextNew.visibility = View.GONE
    }

    override fun resetTimer() {
        startTimerMillis = 0L
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops update listeners from reaching requireView after the view is
        // destroyed, where it would throw.
        connectionProgressAnimator?.cancel()
    }

    override fun showHasDiscount(show: Boolean) {
        getMinutesDiscount.isVisible = show
        // Reassigning the modified params makes the view request a layout with the new end margin
        // of 5 dp or 0 dp.
        with(getMoreMinutes.layoutParams as ViewGroup.MarginLayoutParams) {
            marginEnd = if (show) 5.dpToPx else 0.dpToPx
            getMoreMinutes.layoutParams = this
        }
    }

    /**
     * A low or empty balance turns all time and status texts red. The icon is tinted red except
     * while playing, and the ring indicator turns red only while connecting, so in other states it
     * keeps its last colour. A normal balance restores gray text, an untinted icon and a blue
     * indicator.
     */
    private fun setupColors(state: LiveState, status: LiveSecondsStatus) {
        if (status != LiveSecondsStatus.Normal) {
            val color = ContextCompat.getColor(requireContext(), R.color.legacy_red_base)
            setTextsColor(color)

            if (state != LiveState.Playing) {
                statusIcon.setColorFilter(color)
            } else {
                statusIcon.clearColorFilter()
            }

            if (state == LiveState.Connecting) {
                connectionIndicator.setIndicatorColor(color)
            }
        } else {
            setTextsColor(ContextCompat.getColor(requireContext(), R.color.gray_90))

            statusIcon.clearColorFilter()
            connectionIndicator.setIndicatorColor(
                ContextCompat.getColor(requireContext(), R.color.clear_blue)
            )
        }
    }

    private fun setTextsColor(color: Int) {
        statusText.setTextColor(color)
        statusTextNew.setTextColor(color)
        seconds.setTextColor(color)
        secondsStatic.setTextColor(color)
        minutes.setTextColor(color)
        minutesStatic.setTextColor(color)
    }

    private fun updateLoader(progress: Float) {
        connectionStripLoader.update(progress)
    }

    private fun showStatusText(state: LiveState, status: LiveSecondsStatus) {
        // Only Stopped maps the balance status to its own message; Connecting and Playing ignore
        // the status. Both status views get the same text, so whichever one is visible shows the
        // same message.
        @StringRes val statusRes: Int = when (state) {
            is LiveState.Stopped ->
                when (status) {
                    is LiveSecondsStatus.Normal -> R.string.minutes_balance

                    is LiveSecondsStatus.LowSeconds -> R.string.low_minutes

                    is LiveSecondsStatus.NoSeconds -> R.string.no_minutes
                }

            LiveState.Connecting -> R.string.connecting
            LiveState.Playing -> R.string.playing
        }

        statusText.setText(statusRes)
        statusTextNew.setText(statusRes)
    }

    private fun showCorrectStatusIcon(
        state: LiveState,
        status: LiveSecondsStatus,
    ) {
        val isStateLow = status != LiveSecondsStatus.Normal

        // Only Stopped tells a low balance apart; any other state reaching here shows the playing
        // icon.
        @DrawableRes val statusImageRes: Int = when (state) {
            is LiveState.Stopped -> {
                if (isStateLow) {
                    R.drawable.ic_low_minutes
                } else {
                    R.drawable.ic_minutes_balance
                }
            }

            LiveState.Playing -> R.drawable.ic_playing

            else -> R.drawable.ic_playing
        }

        statusIcon.setImageResource(statusImageRes)
    }

    private fun showStatusIconOrConnectionIndicator(state: LiveState) {
        if (state == LiveState.Connecting) {
            presenter.onShowOrHideStripLoader()
        } else if (state == LiveState.Playing) {
            presenter.onShowFinishLoader(state)
        } else {
            showUiDuringPlayback()
        }
    }

    private fun initializeTimer() {
        startTimerMillis = System.currentTimeMillis()
    }
}
