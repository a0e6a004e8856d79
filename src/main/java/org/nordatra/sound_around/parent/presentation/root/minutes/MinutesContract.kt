package org.nordatra.sound_around.parent.presentation.root.minutes

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.sound_around.parent.api.LiveSecondsStatus
import org.nordatra.sound_around.parent.api.LiveState

class MinutesContract {

    interface View : MvpView {
        fun showState(state: LiveState, secondsLeft: Int, status: LiveSecondsStatus)
        /** The connecting strip, filling while the session connects. */
        fun showStripLoader()
        /** The round indicator in place of the strip. */
        fun hideStripLoader()
        /** Runs the strip to its end once the sound plays, then shows the playing layout. */
        fun showFinishLoader()
        fun resetLoader()
        fun resetTimer()
        fun showUiDuringPlayback()
        fun showHasDiscount(show: Boolean)
        fun hide()
        fun show()
    }

    interface Presenter : MvpPresenter<View> {
        fun onClickGetMoreMinutes()
        fun onShowOrHideStripLoader()
        fun onShowFinishLoader(state: LiveState)
        /** How long connecting took, in seconds. */
        fun onStopTimer(totalTime: Long)
    }
}
