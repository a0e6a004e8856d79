/*
 * Runs the watch's outgoing video call screen: user actions (back, cancel, mute toggles, speaker,
 * camera switch and the error dialog buttons) go to a Koin-provided presenter. The presenter calls
 * back to set the title and description, attach and show video surfaces, swap them, and raise the
 * error dialog. The two container fields start as the layout's surfaceContainer and
 * surfaceWatchContainer in onViewCreated. swapVideo can re-point these fields, so later attach and
 * show calls reach whichever container now holds each role. Visibility changes are posted to the
 * UI thread, and the error dialog is kept so onStop can dismiss it.
 */
package org.nordatra.app.newarch.screen.watch.videocall

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentWatchOutgoingCallBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.attach
import unnamed.viewBinding

internal class OutgoingCallFragment : BaseMvpFragment<OutgoingCallContract.View, OutgoingCallPresenter>(),
    OutgoingCallContract.View {
    private val binding: FragmentWatchOutgoingCallBinding? by viewBinding(FragmentWatchOutgoingCallBinding::bind)
    /**
     * Holds the local video, or null before onViewCreated; swapVideo may re-point this and
     * secondaryContainer at the other layout container.
     */
    private var primaryContainer: FrameLayout? = null
    private var secondaryContainer: FrameLayout? = null
    override val presenter: OutgoingCallPresenter by viewModel()
    /**
     * Last dialog built by showErrorDialog, cleared in onStop.
     */
    private var errorDialog: AlertDialog? = null

    companion object {
        fun create(): OutgoingCallFragment = OutgoingCallFragment()
    }

    override fun showNotAnswerDialog() {
        // Only sets result code 2 on the host activity, if attached; nothing is shown and the
        // activity is not finished here.
        activity?.setResult(2)
    }

    override fun showDropCallDialog() {
        // Same effect as showNotAnswerDialog: result code 2 only.
        activity?.setResult(2)
    }

    override fun updateDescription(description: String) {
        binding?.descriptionTextView?.text = description
    }

    override fun showLocalVideo(show: Boolean) {
        primaryContainer?.showContainer(show)
    }

    override fun showUserVideo(show: Boolean) {
        secondaryContainer?.showContainer(show)
    }

    override fun onUserVideoReady(videoView: SurfaceView) {
        secondaryContainer?.attach(videoView)
    }

    // Moves the video surfaces between the primary and secondary containers
    override fun swapVideo() {
        // Null when primaryContainer is null, so only a definite true triggers the temporary show
        // and the later hide.
        val primaryHidden = primaryContainer
            ?.run { visibility != View.VISIBLE }

        if (primaryHidden == true) {
            primaryContainer?.showContainer(true)
        }

        // The !! throws if the container field is null; only the first child is treated as the
        // surface.
        val primarySurface = if (primaryContainer?.childCount!! > 0) {
            primaryContainer?.getChildAt(0)
        } else {
            null
        }
        val secondarySurface = if (secondaryContainer?.childCount!! > 0) {
            secondaryContainer?.getChildAt(0)
        } else {
            null
        }

        // Keeps the old secondary container, because secondaryContainer may be reassigned below
        // before the primary surface is moved.
        val secondary = secondaryContainer
        secondary
            ?.removeAllViews()
        primaryContainer
            ?.removeAllViews()

        // Each field is re-pointed only when its surface existed, so a side with no surface keeps
        // its old container reference.
        if (secondarySurface != null) {
            primaryContainer?.attach(secondarySurface)
            secondaryContainer = primaryContainer
        }

        if (primarySurface != null) {
            secondary
                ?.attach(primarySurface)
            primaryContainer = secondary
        }

        // Hides whichever container now holds the primary role. For example, if the primary was
        // hidden and both had surfaces, the old secondary becomes primary and is hidden, while the
        // old primary stays visible.
        if (primaryHidden == true) {
            primaryContainer?.showContainer(false)
        }
    }

    override fun onLocalVideoReady(videoView: SurfaceView) {
        primaryContainer?.attach(videoView)
    }

    override fun updateTitle(title: String) {
        binding?.nameTextView?.text = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_watch_outgoing_call, container, false)
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here closes the dialog when the fragment stops, and clearing the field drops
        // the reference.
        errorDialog?.dismiss()
        errorDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback is removed with the view. Back presses go
        // to the presenter instead of the default handling.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    presenter.onBackPressed()
                }
            }
        )

        // Initial roles: local video in surfaceContainer, remote video in surfaceWatchContainer.
        primaryContainer = binding?.surfaceContainer
        secondaryContainer = binding?.surfaceWatchContainer

        binding?.cancelCall?.callback = {
            presenter.onCancel()
        }
        // The lambda argument is the toggle's new state, passed straight to the presenter.
        binding?.muteSound?.callback = {
            presenter.onMuteMicrophone(it)
        }
        binding?.muteVideo?.callback = {
            presenter.onMuteVideo(it)
        }
        binding?.speaker?.callback = {
            presenter.onMuteSpeakerPhone(it)
        }

        binding?.switchCameraButton?.setOnClickListener {
            presenter.onSwitchCamera()
        }
    }

    override fun showErrorDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(org.nordatra.strings.R.string.watch_video_call_error_title)
            .setMessage(org.nordatra.strings.R.string.watch_video_call_error_description)
            .setPositiveButton(org.nordatra.strings.R.string.watch_video_call_error_button_ok) { _, _ ->
                presenter.onErrorDialogClickOk()
            }
            .setNegativeButton(org.nordatra.strings.R.string.watch_video_call_error_button_cancel) { _, _ ->
                presenter.onErrorDialogClickHelp()
            }
            .setCancelable(false)
            .create()

        // The buttons are restyled when the dialog appears: both get the same colour and lose
        // their background.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                setTextColor(ContextCompat.getColor(requireContext(), org.nordatra.tenetds.R.color.saturate_b_500))
                background = null
            }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
                setTextColor(ContextCompat.getColor(requireContext(), org.nordatra.tenetds.R.color.saturate_b_500))
                background = null
            }
        }

        // Stored before show so onStop can dismiss it; a later call replaces the reference without
        // dismissing the earlier dialog.
        errorDialog = dialog
        dialog.show()
    }

    /**
     * Posts through runOnUiThread and does nothing when the fragment has no activity.
     */
    private fun FrameLayout.showContainer(isShown: Boolean) {
        activity?.runOnUiThread {
            visibility = if (isShown) View.VISIBLE else View.GONE

            // This compares against the layout's surfaceContainer, not the current primaryContainer
            // field, so it still holds after swapVideo. When it is shown, the avatar is hidden. For the
            // other container, the switch-camera button follows its visibility.
            if (this == binding?.surfaceContainer) {
                binding?.avatarImageView?.visibility = if (isShown) View.GONE else View.VISIBLE
            } else {
                binding?.switchCameraButton?.visibility = if (isShown) View.VISIBLE else View.GONE
            }
        }
    }
}
