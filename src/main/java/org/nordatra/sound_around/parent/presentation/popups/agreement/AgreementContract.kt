/*
 * Declares the agreement popup's contract: the view shows the child's name and closes itself, and
 * the presenter handles acceptance.
 */
package org.nordatra.sound_around.parent.presentation.popups.agreement

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

class AgreementContract {
    interface View : MvpView {
        fun showChildName(name: String, isBoy: Boolean, isGirl: Boolean)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onAccept()
    }
}
