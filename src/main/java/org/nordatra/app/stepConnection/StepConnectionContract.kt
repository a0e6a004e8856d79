/*
 * Defines the MVP contract for the step-connection flow. The view forwards user actions to the
 * presenter, and the presenter drives the view with commands that switch screens, toggle progress
 * and show the code or an error.
 */
package org.nordatra.app.stepConnection

import android.content.Context
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.ConnectResult

class StepConnectionContract {

    interface Presenter: MvpPresenter<View> {
        fun onCopyCode()
        fun onGetHelpButtonClicked(currentScreen: String)
        fun onScreenSettingsSuccess()
        fun onNextScreenSendLink()
        fun onSendLinkCode()
        fun onBackScreenSelectDevice()
        fun onOpenScreenCode()
        fun onBackScreenSendLink()
        fun onOtherWayBtnClicked()
        fun onClickShareLink()
        fun onShareCode(context: Context, link: String)
        fun onBottomSheetLandingSwiped()
        fun onChildPaired()
        /**
         * This is the only presenter method that returns a value: the view gets back a String for
         * a given template and code.
         */
        fun onChangeTextMessage(messageTemplate: String, code: String): String
        fun onBackScreenSendLinkClicked()

        fun resetPrefs()
    }

    interface View: MvpView {
        fun showScreenSendLink()
        fun setupMargins()

        fun showScreenSettingsSuccess()
        fun backScreenDevice()
        fun showScreenCode()
        fun showScreenLanding()
        fun sendLinkCode()
        fun showMtsJuniorWebSso()
        fun setupAppName(appName: String)
        fun showGetCodeProgress()
        fun hideGetCodeProgress()
        fun collapseBottomSheetLanding()
        fun showProgressBarWithAwaitingCode()
        fun hideProgressBarWithAwaitingCode()
        /**
         * iconUrl and appName are nullable, so the view must show the code even when either is
         * missing.
         */
        fun showCode(parentCode: ConnectResult.ConnectionCode, iconUrl: String?, appName: String?)
        fun copyCode()
        fun showError(message: String)
    }
}
