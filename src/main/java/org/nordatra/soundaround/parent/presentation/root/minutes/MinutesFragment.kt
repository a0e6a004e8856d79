/*
 * Shows a minutes and seconds countdown with a status line whose text, icon and colors follow the
 * minutes state and subscription state, plus a connection progress strip and two alternate
 * unlimited-status layouts. LiveTimerPresenter drives it through the InputCodeView callbacks, and
 * every click handler sends presenter.onBackClicked back to it. showResendButton records a start
 * time and runs a 40-second strip; clearCode finishes the strip from wherever it is and reports
 * the elapsed seconds once, until showResendButton or hideError resets the count. Views are looked
 * up through requireView, so callbacks must arrive while the view exists.
 */
package org.nordatra.soundaround.parent.presentation.root.minutes

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.util.concurrent.TimeUnit
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.soundaround.parent.R
import unnamed.FragmentMinutesBinding
import org.nordatra.soundaround.parent.tools.StripProgressBarView
import org.nordatra.tenetds.R as TenetDsR
import unnamed.ColorResolver
import unnamed.InputCodeView
import unnamed.LiveTimerPresenter
import unnamed.MinutesState
import unnamed.SosSubscriptionState
import unnamed.getScope
import unnamed.resolveViewModel
import unnamed.viewBinding

/**
 * The fragment is both the base class's view type parameter and its implementation, so the
 * presenter calls back into this instance.
 */
class MinutesFragment : BaseMvpFragment<InputCodeView, Any?>(), InputCodeView {

    // Resolves the presenter as a view model stored in this fragment's view model store
    override val presenter: LiveTimerPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy uses LazyThreadSafetyMode.NONE, which is unsynchronized, so the first access
        // must happen on one thread.
        resolveViewModel(
            LiveTimerPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getScope(),
            parameters = null,
        )
    }

    /**
     * These lookups run on every access and need the view to exist, because requireView throws
     * before onCreateView returns a view.
     */
    private val connectionIndicatorView: CircularProgressIndicator get() = run {
        requireView().findViewById(R.id.connectionIndicator)
    }

    private val connectionStripLoader: StripProgressBarView get() = run {
        requireView().findViewById(R.id.stripProgressBar)
    }

    private val statusIcon: ImageView get() = run {
        requireView().findViewById(R.id.statusIcon)
    }

    private val statusText: TextView get() = run {
        requireView().findViewById(R.id.statusText)
    }

    private val statusTextNew: TextView get() = run {
        requireView().findViewById(R.id.statusTextNew)
    }

    private val minutesRoot: View get() = run {
        requireView().findViewById(R.id.minutes_root)
    }

    private val minutes: TextView get() = run {
        requireView().findViewById(R.id.minutes)
    }

    private val minutesStatic: TextView get() = run {
        requireView().findViewById(R.id.minutesStatic)
    }

    private val seconds: TextView get() = run {
        requireView().findViewById(R.id.seconds)
    }

    private val secondsStatic: TextView get() = run {
        requireView().findViewById(R.id.secondsStatic)
    }

    private val minutesWide: AppCompatButton get() = run {
        requireView().findViewById(R.id.getMinutesWide)
    }

    private val noMinutesClickView: View get() = run {
        requireView().findViewById(R.id.no_minutes_click_view)
    }

    /**
     * Nullable, and each use goes through ?., so binding-based updates are skipped silently when
     * it is null.
     */
    private val binding: FragmentMinutesBinding? by viewBinding(FragmentMinutesBinding::bind)

    /**
     * Set by markStartTime in showResendButton and reset to 0 by navigateBack; clearCode subtracts
     * it from the current time.
     */
    private var startTimeMillis: Long = 0

    /**
     * Holds the animator that currently drives the strip; showResendButton and clearCode replace
     * it, and onDestroyView and hideError cancel it.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Counts onLiveSuccess reports since the last reset; showResendButton and hideError set it
     * back to 0.
     */
    private var timeRequestCount: Int = 0

    private fun markStartTime() {
        startTimeMillis = System.currentTimeMillis()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the viewBinding delegate and the
        // requireView lookups both read from this view.
        return inflater.inflate(R.layout.fragment_minutes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four click handlers below ignore the clicked view and forward to
        // presenter.onBackClicked.
        minutesWide.setOnClickListener {
            onGetMinutesWideClick(it)
        }
        binding?.unlimitedEndedButton?.setOnClickListener {
            onSecondaryClick(it)
        }
        binding?.unlimitedActiveButton?.setOnClickListener {
            onTertiaryClick(it)
        }
        noMinutesClickView.setOnClickListener {
            onNoMinutesClick(it)
        }
    }

    private fun onGetMinutesWideClick(it: View) {
        presenter.onBackClicked()
    }

    private fun onSecondaryClick(it: View) {
        presenter.onBackClicked()
    }

    private fun onTertiaryClick(it: View) {
        presenter.onBackClicked()
    }

    private fun onNoMinutesClick(it: View) {
        presenter.onBackClicked()
    }

    private fun onStripAnimationUpdate(animator: ValueAnimator) {
        // Drives clearCode's finishing animation: intermediate frames move the strip, and the
        // final value 1f resets progress, hides the strip and restores the status row.
        if (animator.animatedValue != 1f) {
            setProgress(animator.animatedValue as Float)
        } else {
            setProgress(0f)
            connectionStripLoader.visibility = View.GONE
            showKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the strip animation so its update listeners, which look views up through
        // requireView, no longer run after the view is torn down.
        progressAnimator?.cancel()
    }

    /**
     * Only clears the recorded start time; no navigation happens in this method.
     */
    override fun navigateBack() {
        startTimeMillis = 0L
    }

    /**
     * Restores the normal status row of text and icon; the indicator is INVISIBLE so it keeps its
     * layout space, while the strip and the alternate text are GONE.
     */
    override fun showKeyboard() {
        statusText.visibility = View.VISIBLE
        statusIcon.visibility = View.VISIBLE
        connectionIndicatorView.visibility = View.INVISIBLE
        connectionStripLoader.visibility = View.GONE
        statusTextNew.visibility = View.GONE
    }

    /**
     * Shows the circular indicator next to the text; the icon and the alternate text are
     * INVISIBLE, so the row keeps its layout.
     */
    fun showLoadingState() {
        statusText.visibility = View.VISIBLE
        statusIcon.visibility = View.INVISIBLE
        statusTextNew.visibility = View.INVISIBLE
        connectionIndicatorView.visibility = View.VISIBLE
        connectionStripLoader.visibility = View.GONE
    }

    override fun showTimerState(
        state: MinutesState,
        secondsLeft: Int,
        status: SosSubscriptionState,
        minutesUntilData: String?,
    ) {
        minutesRoot.visibility = View.VISIBLE
        // For example, secondsLeft 125 gives minutes 2 and seconds 5, shown as "02" and "05"; %02d
        // only pads, so 6000 seconds or more shows three minute digits.
        val minutes = secondsLeft / 60
        this.minutes.text = String.format("%02d", minutes)
        this.seconds.text = String.format("%02d", secondsLeft % 60)

        // Runs first and can call back into the presenter before the labels are updated.
        updateForState(state)

        // While connecting, the icon is left as it was; text and colors are still applied.
        if (state != MinutesState.ConnectingState) {
            applyStatusIcon(state, status)
        }
        applyStatusText(state, status, minutesUntilData)
        applyStatusColors(state, status)
    }

    private fun updateForState(state: MinutesState) {
        when (state) {
            // ConnectingState and Connected go to the presenter, and every other state, which the
            // later whens treat as ActiveState subtypes, restores the status row.
            MinutesState.ConnectingState -> presenter.onLiveStopped()
            MinutesState.Connected -> presenter.onStateChanged(state)
            else -> showKeyboard()
        }
    }

    private fun applyStatusText(
        state: MinutesState,
        subscriptionState: SosSubscriptionState,
        minutesUntilData: String?,
    ) {
        // The formatted text needs all three conditions; for example, ActiveState with
        // SosStateActive and "15" shows the available-minutes string with 15, but SosStateInactive
        // always falls through to no_minutes.
        val text = if (minutesUntilData != null && state is MinutesState.ActiveState &&
            subscriptionState != SosSubscriptionState.SosStateInactive) {
            getString(R.string.sound_around_minutes_available_minutes, minutesUntilData)
        } else {
            // This when has no else branch, so a new MinutesState or SosSubscriptionState subtype
            // needs its own branch here.
            getString(
                when (state) {
                    is MinutesState.ActiveState -> when (subscriptionState) {
                        is SosSubscriptionState.SosStateUnknown -> R.string.minutes_balance
                        is SosSubscriptionState.SosStateActive -> R.string.low_minutes
                        is SosSubscriptionState.SosStateInactive -> R.string.no_minutes
                    }
                    MinutesState.ConnectingState -> R.string.connecting
                    MinutesState.Connected -> R.string.playing
                }
            )
        }
        // Both text views get the same text; showKeyboard and showResendButton decide which of
        // them is visible.
        statusText.text = text
        statusTextNew.text = text
    }

    private fun applyStatusIcon(state: MinutesState, subscriptionState: SosSubscriptionState) {
        // An ActiveState with a known subscription, active or inactive, gets the low-minutes icon,
        // and an unknown one gets the balance icon; only Connected reaches the playing icon,
        // because the caller skips ConnectingState.
        val iconRes = when (state) {
            is MinutesState.ActiveState -> if (subscriptionState != SosSubscriptionState.SosStateUnknown) R.drawable.ic_low_minutes
            else R.drawable.ic_minutes_balance
            else -> R.drawable.ic_playing
        }
        statusIcon.setImageResource(iconRes)
    }

    private fun applyStatusColors(state: MinutesState, subscriptionState: SosSubscriptionState) {
        // An unknown subscription uses neutral colors: deep_900 text, an untinted icon and a
        // primary_500 indicator.
        if (subscriptionState == SosSubscriptionState.SosStateUnknown) {
            applyTextColor(ColorResolver.resolve(requireContext(), TenetDsR.color.deep_900))
            statusIcon.clearColorFilter()
            connectionIndicatorView.setIndicatorColor(
                    ColorResolver.resolve(requireContext(), TenetDsR.color.primary_500),
            )
        } else {
            // A known subscription tints all text with saturate_r_500; the icon is tinted unless
            // Connected, and the indicator is recolored only while connecting, so otherwise it
            // keeps its last color.
            val color = ColorResolver.resolve(requireContext(), TenetDsR.color.saturate_r_500)
            applyTextColor(color)
            if (state != MinutesState.Connected) {
                statusIcon.setColorFilter(color)
            } else {
                statusIcon.clearColorFilter()
            }
            if (state == MinutesState.ConnectingState) {
                connectionIndicatorView.setIndicatorColor(color)
            }
        }
    }

    /**
     * The digits and their static labels share the status color, so the whole timer changes color
     * together.
     */
    private fun applyTextColor(color: Int) {
        statusText.setTextColor(color)
        statusTextNew.setTextColor(color)
        seconds.setTextColor(color)
        secondsStatic.setTextColor(color)
        minutes.setTextColor(color)
        minutesStatic.setTextColor(color)
    }

    private fun onProgressAnimationUpdate(
            animator: ValueAnimator) {
        // Per-frame listener for the 40-second strip; unlike onStripAnimationUpdate it never hides
        // the strip when it reaches 1.
        setProgress(animator.animatedValue as Float)
    }

    private fun setProgress(progress: Float) {
        connectionStripLoader.setProgress(progress)
    }

    /**
     * Switches to the strip view with the alternate text, then starts timing for clearCode's
     * report.
     */
    override fun showResendButton() {
        statusText.visibility = View.INVISIBLE
        statusIcon.visibility = View.INVISIBLE
        statusTextNew.visibility = View.VISIBLE
        connectionIndicatorView.visibility = View.GONE
        connectionStripLoader.visibility = View.VISIBLE
        markStartTime()
        timeRequestCount = 0

        val argValue = ValueAnimator.ofFloat(0f, 1f)
        // 40 * 1000 = 40000 ms for the full 0 to 1 sweep, eased at both ends.
        argValue.duration = 40 * 1000L
        argValue.interpolator = AccelerateDecelerateInterpolator()
        argValue.addUpdateListener(
            this::onProgressAnimationUpdate)
        argValue.start()
        progressAnimator = argValue
    }

    /**
     * Hides the default status, timer, action and title views and shows the unlimited-active
     * layout, putting minutesUntilData into the subtitle.
     */
    override fun showMinutesUntilData(minutesUntilData: String) {
        showLoadingState()
        binding?.defaultStatusView?.visibility = View.GONE
        binding?.defaultTimerView?.visibility = View.GONE
        binding?.defaultActionView?.visibility = View.GONE
        binding?.unlimitedActiveButton?.visibility = View.VISIBLE
        binding?.unlimitedEndedButton?.visibility = View.GONE
        binding?.defaultTitleView?.visibility = View.GONE
        binding?.defaultSubtitleView?.visibility = View.GONE
        binding?.unlimitedStatusTitle?.visibility = View.VISIBLE
        binding?.unlimitedStatusSubtitle?.visibility = View.VISIBLE
        binding?.unlimitedStatusImage?.visibility = View.VISIBLE
        binding?.unlimitedStatusTitle?.setText(R.string.sound_around_minutes_unlimited_status_title)
        binding?.unlimitedStatusSubtitle?.text = getString(R.string.sound_around_minutes_unlimited_status_subtitle,
                minutesUntilData)
        binding?.unlimitedStatusTitle?.setTextColor(ColorResolver.resolve(requireContext(), TenetDsR.color.deep_999))
        binding?.unlimitedStatusImage?.setImageResource(R.drawable.minutes_unlim_day)
    }

    /**
     * Toggles the whole fragment view; with no view the safe call does nothing.
     */
    override fun hideProgress() {
        view?.visibility = View.VISIBLE
    }

    /**
     * Shows the overlay click view only while loading, so its click handler can fire only then.
     */
    override fun setLoading(show: Boolean) {
        noMinutesClickView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hides the whole fragment view; hideProgress is the only call here that shows it again.
     */
    override fun showError() {
        view?.visibility = View.GONE
    }

    /**
     * Aborts the strip and resets the report count, so the next clearCode reports again.
     */
    override fun hideError() {
        timeRequestCount = 0
        progressAnimator?.cancel()
        setProgress(0f)
        connectionStripLoader.visibility = View.GONE
        showKeyboard()
    }

    /**
     * Same layout swap as showMinutesUntilData, but it shows the ended button and hides the
     * subtitle, with a saturate_o_500 title.
     */
    override fun showCodeSent() {
        showLoadingState()
        binding?.defaultStatusView?.visibility = View.GONE
        binding?.defaultTimerView?.visibility = View.GONE
        binding?.defaultActionView?.visibility = View.GONE
        binding?.unlimitedActiveButton?.visibility = View.GONE
        binding?.unlimitedEndedButton?.visibility = View.VISIBLE
        binding?.defaultTitleView?.visibility = View.GONE
        binding?.defaultSubtitleView?.visibility = View.GONE
        binding?.unlimitedStatusTitle?.visibility = View.VISIBLE
        binding?.unlimitedStatusSubtitle?.visibility = View.GONE
        binding?.unlimitedStatusImage?.visibility = View.VISIBLE
        binding?.unlimitedStatusTitle?.setText(R.string.sound_around_minutes_unlimited_status_ended)
        binding?.unlimitedStatusTitle?.setTextColor(ColorResolver.resolve(requireContext(), TenetDsR.color.saturate_o_500))
        binding?.unlimitedStatusImage?.setImageResource(R.drawable.minutes_unlim_ended)
    }

    override fun clearCode() {
        // Takes the running animator's current value, or 0f when none exists; for example, a strip
        // at 0.3 finishes from 0.3 to 1 in 1000 ms.
        val curr = progressAnimator?.animatedValue ?: 0f
        progressAnimator?.cancel()
        // animatedValue is typed as Any, so it is cast to Float here before building the finishing
        // animator.
        val resendButtonFadeInUpAnimation = ValueAnimator.ofFloat(curr as Float, 1f)
        resendButtonFadeInUpAnimation.duration = 1000L
        resendButtonFadeInUpAnimation.interpolator = AccelerateDecelerateInterpolator()
        resendButtonFadeInUpAnimation.addUpdateListener(this::onStripAnimationUpdate)
        // The time until data arrived is reported only once per connection attempt
        if (timeRequestCount < 1) {
            // For example, 12500 ms since markStartTime gives 12 seconds, because toSeconds
            // truncates.
            val timeToReceiveData = System.currentTimeMillis() - startTimeMillis
            presenter.onLiveSuccess(TimeUnit.MILLISECONDS.toSeconds(timeToReceiveData))
            timeRequestCount++
        }
        // Started only after the report, and stored so hideError or onDestroyView can cancel it.
        resendButtonFadeInUpAnimation.start()
        progressAnimator = resendButtonFadeInUpAnimation
    }

    private companion object
}
