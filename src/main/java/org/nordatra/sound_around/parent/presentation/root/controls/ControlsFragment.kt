package org.nordatra.sound_around.parent.presentation.root.controls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.core.view.isVisible
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.presentation.common.views.RoundButton
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The start, stop and loud-mode buttons of the sound screen; the buttons fade in and out with the session. */
class ControlsFragment : BaseMvpFragment<ControlsContract.View, ControlsContract.Presenter>(), ControlsContract.View {

    override val presenter: ControlsPresenter by viewModel()

    /** The lazy lookups call requireView(), so they must not be touched before onCreateView has returned a view. */
    private val stopButton: RoundButton by lazy { requireView().findViewById(R.id.stop) }
    private val startButton: RoundButton by lazy { requireView().findViewById(R.id.start) }
    private val speakerButton: RoundButton by lazy { requireView().findViewById(R.id.speaker) }
    private val reminderView: View by lazy { requireView().findViewById(R.id.reminder) }

    /** Holds the running fades so the next state switch can cancel them before starting its own. */
    private val animators = ArrayList<ViewPropertyAnimator>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_controls, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        startButton.setOnClickListener { presenter.onStartClicked() }
        stopButton.setOnClickListener { presenter.onStopClicked(requireActivity()) }
        speakerButton.setOnClickListener { presenter.onSpeakerClicked() }
        // Stop and speaker start transparent; only showActive fades them in.
        stopButton.alpha = 0f
        speakerButton.alpha = 0f
        stopButton.isClickable = false
        speakerButton.isClickable = false
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setReminderVisible(show: Boolean) {
        reminderView.isVisible = show
    }

    override fun showActive() {
        fade(shown = listOf(stopButton, speakerButton), hidden = listOf(startButton))
    }

    override fun showInactive() {
        fade(shown = listOf(startButton), hidden = listOf(stopButton, speakerButton))
    }

    override fun showLoudModeOffer() {
        speakerButton.text = getString(R.string.loud_mode)
        speakerButton.setIconResource(R.drawable.ic_loud)
        speakerButton.isSelected = false
    }

    override fun showSilentModeOffer() {
        speakerButton.text = getString(R.string.silent_mode)
        speakerButton.setIconResource(R.drawable.ic_silent)
        speakerButton.isSelected = true
    }

    private fun fade(shown: List<View>, hidden: List<View>) {
        // Cancelling first keeps a half-finished earlier fade from fighting the new alpha targets.
        animators.forEach { it.cancel() }
        animators.clear()
        shown.forEach { animators += it.animate().alpha(1f) }
        hidden.forEach { animators += it.animate().alpha(0f) }
        animators.forEach { it.start() }
        // Clickability follows the fade targets, so a button fading out stops taking taps at once.
        shown.forEach { it.isClickable = true }
        hidden.forEach { it.isClickable = false }
    }
}
