/*
 * Declares the help-instruction popup contract: a bare view and a presenter for closing and asking
 * for support.
 */
package org.nordatra.app.activityes.secondParent.instruction

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

class HelpInstructionPopupContract {

    interface View : MvpView

    interface Presenter : MvpPresenter<View> {

        fun onClose()
        fun onGetHelpButtonClicked(screen: String)
    }

}
