/*
 * Defines the two sides of the child-connection instruction popup: the View shows the app name, a
 * connection code or errors and copies the code, while the Presenter reacts to pairing, copying,
 * help, timer stop and closing.
 */
package org.nordatra.app.stepConnection.instructionPopup

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.ConnectResult

class InstructionPopupContract {
    interface View : MvpView {
        fun setupAppName(childAppName: String)
        fun showCode(code: ConnectResult.ConnectionCode, childAppIconUrl: String, childAppName: String)
        fun showGetCodeProgress()
        fun hideGetCodeProgress()
        fun copyCode()
        fun showError(text: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onGetHelpButtonClicked(screen: String)
        fun onChildPaired()
        fun onCopyCode()
        fun onTimerStop()
        fun onClose()
    }
}
