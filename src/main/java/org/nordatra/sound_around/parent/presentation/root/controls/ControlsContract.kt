package org.nordatra.sound_around.parent.presentation.root.controls

import android.app.Activity
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The controls of the sound screen: start listening, stop, and loud or quiet playing. */
interface ControlsContract {

    interface View : MvpView {

        /** A session runs: stop and the speaker switch show, start hides. */
        fun showActive()

        /** No session: only start shows. */
        fun showInactive()

        /** The sound plays through the earpiece; the switch offers loud mode. */
        fun showLoudModeOffer()

        /** The sound plays through the speaker; the switch offers silent mode. */
        fun showSilentModeOffer()

        /** The notice that listening to the surroundings is the parent's responsibility (US and UK). */
        fun setReminderVisible(show: Boolean)
    }

    interface Presenter : MvpPresenter<View> {

        fun onStartClicked()

        fun onStopClicked(activity: Activity)

        fun onSpeakerClicked()
    }
}
