package org.nordatra.app.newarch.screen.watch.videocall

import android.view.SurfaceView
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Contract between the outgoing video call to a watch (screen 86) and its presenter.
 */
interface OutgoingCallContract {
    interface View : MvpView {
        fun updateTitle(title: String)
        fun updateDescription(description: String)
        fun onLocalVideoReady(videoView: SurfaceView)
        fun showLocalVideo(show: Boolean)
        fun onUserVideoReady(videoView: SurfaceView)
        fun showUserVideo(show: Boolean)
        /** Swaps the parent's and the child's video between the large and the small frame. */
        fun swapVideo()
        fun showErrorDialog()
        fun showNotAnswerDialog()
        fun showDropCallDialog()
    }

    interface Presenter : MvpPresenter<View> {
        fun onMuteMicrophone(mute: Boolean)
        fun onMuteVideo(mute: Boolean)
        fun onMuteSpeakerPhone(mute: Boolean)
        fun onSwitchCamera()
        fun onCancel()
        /** True when the back press was taken: it ends the call. */
        fun onBackPressed(): Boolean
        fun onErrorDialogClickOk()
        fun onErrorDialogClickHelp()
    }
}
