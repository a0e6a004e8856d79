/*
 * Declares the two sides of a closeable popup: a view that shows a title, opens a web page and
 * closes, and a presenter fed by its user actions.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface StoppedByChildContract {

    interface View : MvpView {

        fun displayTitle(title: String)
        fun openWebPage(url: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {

        fun onBackPressed()
        fun onCloseBtnClicked()
        fun onSwiped()
        fun onQuestionClicked()
    }
}
