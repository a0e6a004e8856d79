/*
 * Shows the start, stop and speaker controls and passes their clicks to a presenter obtained
 * through Koin's viewModel delegate. The presenter drives the screen back through showActive,
 * showInactive and the two speaker-mode offers. The two state methods are mirror images: each
 * cancels the fades still running from the last call, then fades one set of buttons in and the
 * other out. The buttons are looked up from the inflated view on every access, so the listeners
 * and the initial alpha are set only once onViewCreated runs.
 */
package org.nordatra.soundaround.parent.presentation.root.controls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.core.view.isVisible
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.soundaround.parent.R
import org.nordatra.sound_around.parent.presentation.common.views.RoundButton
import org.nordatra.sound_around.parent.presentation.root.controls.ControlsContract
import org.nordatra.sound_around.parent.presentation.root.controls.ControlsPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class ControlsFragment : BaseMvpFragment<ControlsContract.View, ControlsContract.Presenter>(), ControlsContract.View {

    override val presenter: ControlsPresenter by viewModel()

    /**
     * The lookups call requireView(), so they must not be touched before onCreateView has
     * returned a view.
     */
    private val stopButton: RoundButton get() = requireView().findViewById<RoundButton>(R.id.stop)
    private val startButton: RoundButton get() = requireView().findViewById<RoundButton>(R.id.start)
    private val speakerButton: RoundButton get() = requireView().findViewById<RoundButton>(R.id.speaker)
    private val reminderView: View get() = requireView().findViewById<View>(R.id.reminder)

    /**
     * Holds the fades started by the latest showActive or showInactive, so the next call can
     * cancel them before starting the opposite fades.
     */
    private val animators = ArrayList<ViewPropertyAnimator>()

    override fun setReminderVisible(show: Boolean) {
        reminderView.isVisible = show
    }

    override fun showActive() {
        // Stop the earlier fades first so a quick active/inactive switch ends at the alpha values
        // asked for last; clearing keeps the list to the three current animators.
        animators.forEach { it.cancel() }
        animators.clear()

        animators += stopButton.animate().alpha(1f)
        animators += speakerButton.animate().alpha(1f)
        animators += startButton.animate().alpha(0f)
        animators.forEach { it.start() }

        // Clickability changes at once rather than after the fade, so a button fading out stops
        // taking taps immediately, while one fading in takes taps while still partly transparent.
        stopButton.isClickable = true
        speakerButton.isClickable = true
        startButton.isClickable = false
    }

    override fun showLoudModeOffer() {
        speakerButton.text = getString(R.string.loud_mode)
        speakerButton.setIconResource(R.drawable.ic_loud)
        speakerButton.isSelected = false
    }

    /**
     * The selected state is true here and false in showLoudModeOffer, so selector-based styling on
     * the button can tell the two offers apart.
     */
    override fun showSilentModeOffer() {
        speakerButton.text = getString(R.string.silent_mode)
        speakerButton.setIconResource(R.drawable.ic_silent)
        speakerButton.isSelected = true
    }

    override fun showInactive() {
        animators.forEach { it.cancel() }
        animators.clear()

        animators += stopButton.animate().alpha(0f)
        animators += speakerButton.animate().alpha(0f)
        animators += startButton.animate().alpha(1f)
        animators.forEach { it.start() }

        stopButton.isClickable = false
        speakerButton.isClickable = false
        startButton.isClickable = true
    }

    private fun onSpeakerClick(view: View) {
        presenter.onSpeakerClicked()
    }

    private fun onStopClick(view: View) {
        // requireActivity throws if the fragment is not attached to an activity at the time of the
        // click.
        val activity = requireActivity()
        presenter.onStopClicked(activity)
    }

    private fun onStartClick(view: View) {
        presenter.onStartClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_controls, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stopButton.setOnClickListener(::onStopClick)
        startButton.setOnClickListener(::onStartClick)
        speakerButton.setOnClickListener(::onSpeakerClick)
        // Stop and speaker start transparent; only showActive fades them in. The start
        // button keeps its layout alpha.
        stopButton.alpha = 0f
        speakerButton.alpha = 0f
    }
}
