/*
 * Shows an incoming video call and forwards each button press to a presenter, which calls back
 * through the view contract to play the ringtone, change texts, rearrange controls and place video
 * surfaces. The presenter comes from Koin and receives the call parameters read from the fragment
 * arguments, so instances should be built with newInstance. Two FrameLayout fields hold the main
 * and safe-zone roles. They start as surfaceContainer and surfaceWatchContainer, and swapVideo can
 * exchange them, so later video calls target whichever container currently holds each role.
 */
package org.nordatra.app.newarch.screen.watch.videocall.incoming

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentWatchIncomingCallBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R.string
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.FadingAudioPlayer
import unnamed.ViewAttacher
import unnamed.viewBinding

internal class IncomingCallFragment : BaseMvpFragment<IncomingCallContract.View, IncomingCallPresenter>(),
    IncomingCallContract.View {

    /**
     * Created lazily through Koin, and that is when params reads the arguments.
     */
    override val presenter: IncomingCallPresenter by viewModel {
        parametersOf(params)
    }

    // Reads the call parameters passed in the fragment arguments
    private val params: IncomingParams by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(KEY_PARAMS)
        // Only a wrong type is rejected here, so a missing argument still fails at the cast to the
        // non-null type below.
        if (value != null && value !is IncomingParams) {
            throw ClassCastException("Property for $KEY_PARAMS has different class type")
        }
        value as IncomingParams
    }

    /**
     * Binding callbacks are attached in onViewCreated, after the view exists.
     */
    private val binding: FragmentWatchIncomingCallBinding? by viewBinding(
        FragmentWatchIncomingCallBinding::bind
    )

    /**
     * Both container fields can be reassigned by swapVideo, so they do not always match their
     * binding views.
     */
    private var mainContainer: FrameLayout? = null
    private var safeZoneId: FrameLayout? = null
    private var ringtonePlayer: FadingAudioPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_watch_incoming_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainContainer = binding?.surfaceContainer
        safeZoneId = binding?.surfaceWatchContainer
        binding?.cancelCall?.callback = { presenter.onCancel() }
        binding?.speaker?.callback = { muted -> presenter.onMuteSpeakerPhone(muted) }
        binding?.muteVideo?.callback = { muted -> presenter.onMuteVideo(muted) }
        binding?.muteSound?.callback = { muted -> presenter.onMuteMicrophone(muted) }
        binding?.switchCameraButton?.setOnClickListener { presenter.onSwitchCamera() }
        binding?.dismissCall?.callback = { presenter.onDismiss() }
        binding?.answerCall?.callback = { presenter.onAnswer() }
    }

    override fun playMusic() {
        // The completion listener stops whichever player the field holds at that moment.
        ringtonePlayer = FadingAudioPlayer(
            listener = { ringtonePlayer!!.stop() },
            fileToPlay = RINGTONE_PATH,
            context = requireContext(),
        ).apply {
            setFadeIn(true)
            setVolumeScale(RINGTONE_VOLUME)
            start()
        }
    }

    override fun updateDescription(description: String) {
        binding?.descriptionTextView?.text = description
    }

    /**
     * Switches to the in-call layout: answer and dismiss are hidden, cancel and the separators
     * appear, and the remaining buttons lose their start margins.
     */
    override fun answerCall() {
        binding?.dismissCall?.visibility = HIDDEN_VISIBILITY
        binding?.answerCall?.visibility = HIDDEN_VISIBILITY
        binding?.cancelCall?.visibility = View.VISIBLE
        binding?.separator1?.visibility = View.VISIBLE
        binding?.separator2?.visibility = View.VISIBLE
        binding?.separator3?.visibility = View.VISIBLE
        binding?.speaker?.resetStartMargin()
        binding?.muteVideo?.resetStartMargin()
        binding?.muteSound?.resetStartMargin()
    }

    /**
     * Assumes margin-capable layout params; assigning layoutParams back makes the new margin take
     * effect.
     */
    private fun View.resetStartMargin() {
        (layoutParams as ViewGroup.MarginLayoutParams)
            .apply { marginStart = 0 }
            .also { layoutParams = it }
    }

    override fun showLocalVideo(show: Boolean) {
        mainContainer?.setContainerShown(show)
    }

    override fun showUserVideo(show: Boolean) {
        safeZoneId?.setContainerShown(show)
    }

    override fun onUserVideoReady(videoView: SurfaceView) {
        safeZoneId?.let { ViewAttacher.attach(it, videoView) }
    }

    /**
     * A hidden main container is shown for the swap and hidden again at the end. Example: main
     * holds local view A and the safe zone holds user view B. Afterwards B sits in the old main
     * container, A sits in the old safe-zone container, and the two fields point to each other's
     * former containers.
     */
    override fun swapVideo() {
        val oMainContainer = mainContainer?.isVisible == false
        if (oMainContainer) {
            mainContainer?.setContainerShown(true)
        }
        // The !! throws if a container field is null.
        val mainView = if (mainContainer?.childCount!! > 0) mainContainer?.getChildAt(0) else null
        val safeView = if (safeZoneId?.childCount!! > 0) safeZoneId?.getChildAt(0) else null
        // The containers trade places, so keep the old one for the main video
        val previousSafeZone = safeZoneId
        previousSafeZone?.removeAllViews()
        mainContainer?.removeAllViews()
        // A field is reassigned only when the other container had a child to move into it.
        safeView?.let {
            mainContainer?.let { container -> ViewAttacher.attach(container, it) }
            safeZoneId = mainContainer
        }
        mainView?.let {
            previousSafeZone?.let { container -> ViewAttacher.attach(container, it) }
            mainContainer = previousSafeZone
        }
        // Restores the hidden state on whichever container now holds the main role.
        if (oMainContainer) {
            mainContainer?.setContainerShown(false)
        }
    }

    override fun onLocalVideoReady(videoView: SurfaceView) {
        mainContainer?.let { ViewAttacher.attach(it, videoView) }
    }

    override fun updateTitle(title: String) {
        binding?.nameTextView?.text = title
    }

    override fun stopMusic() {
        ringtonePlayer?.stop()
    }

    override fun showErrorDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(string.watch_video_call_error_title)
            .setMessage(string.watch_video_call_error_description)
            .setPositiveButton(string.watch_video_call_error_button_ok) { _, _ ->
                presenter.onErrorDialogClickOk()
            }
            .setNegativeButton(string.watch_video_call_error_button_cancel) { _, _ ->
                presenter.onErrorDialogClickHelp()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Besides toggling visibility, this compares against the actual surfaceContainer view rather
     * than the role. That view shows the avatar while its video is hidden, and any other container
     * toggles the switch-camera button.
     */
    private fun View.setContainerShown(isShown: Boolean) {
        visibility = if (isShown) View.VISIBLE else View.GONE
        if (this == binding?.surfaceContainer) {
            binding?.avatarImageView?.isVisible = !isShown
        } else {
            binding?.switchCameraButton?.isVisible = isShown
        }
    }

    companion object {

        /**
         * Packs the three values into an IncomingParams Parcelable under KEY_PARAMS, where the
         * params delegate reads them.
         */
        fun newInstance(
            roomNumber: String, token: String, childId: String,
        ) = IncomingCallFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_PARAMS, IncomingParams(roomNumber, token, childId))
            }
        }

        private const val KEY_PARAMS = "KEY_PARAMS"
        private const val RINGTONE_PATH = "sounds/mn.m4a"
        private const val RINGTONE_VOLUME = 0.7f
        /**
         * GONE, so hidden answer and dismiss buttons take no layout space.
         */
        private const val HIDDEN_VISIBILITY = View.GONE
    }
}
