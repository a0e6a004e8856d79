package org.nordatra.app.newarch.screen.watch.videocall.incoming

import android.view.SurfaceView
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Contract between a watch's incoming video call (screen 87) and its presenter.
 */
interface IncomingCallContract {
    interface View : MvpView {
        fun updateTitle(title: String)
        fun updateDescription(description: String)
        fun playMusic()
        fun stopMusic()
        /** Shows the in-call controls once the parent answers. */
        fun answerCall()
        fun onLocalVideoReady(videoView: SurfaceView)
        fun showLocalVideo(show: Boolean)
        fun onUserVideoReady(videoView: SurfaceView)
        fun showUserVideo(show: Boolean)
        fun swapVideo()
        fun showErrorDialog()
    }

    interface Presenter : MvpPresenter<View> {
        fun onDismiss()
        fun onAnswer()
        fun onMuteMicrophone(mute: Boolean)
        fun onMuteVideo(mute: Boolean)
        fun onMuteSpeakerPhone(mute: Boolean)
        fun onSwitchCamera()
        fun onCancel()
        fun onErrorDialogClickOk()
        fun onErrorDialogClickHelp()
    }
}
