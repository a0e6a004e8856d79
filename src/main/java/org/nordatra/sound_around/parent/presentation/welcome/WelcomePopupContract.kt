/*
 * Contract between the welcome popup's view, which toggles a reminder block and closes, and its
 * presenter, which handles the click and swipe.
 */
package org.nordatra.sound_around.parent.presentation.welcome

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface WelcomePopupContract {

    interface View : MvpView {
        fun showReminder(show: Boolean)

        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onGotItClick()

        fun onSwiped()
    }
}
