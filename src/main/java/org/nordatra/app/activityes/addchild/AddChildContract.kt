/*
 * Defines the MVP contract for the add-child screen. View is the set of UI actions the screen
 * exposes, such as showing a connection code, progress, errors and several paywalls. Presenter,
 * bound to that View through MvpPresenter, receives user events and keeps flags about how the
 * screen was opened: connect phone, connect watch, from add, from push and code shown. The
 * presenter reads and writes these flags through paired getters and setters and calls View methods
 * in response.
 */
package org.nordatra.app.activityes.addchild

import android.content.Context
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.ConnectResult

interface AddChildContract {

    /**
     * Also extends PhoneConnectionContract, so an implementing screen must satisfy both sets of
     * methods.
     */
    interface View : MvpView, PhoneConnectionContract {
        fun showCode(code: ConnectResult.ConnectionCode)
        fun setupMargins()
        fun startTimerCodeReceived()
        fun hideGetCodeProgress()
        fun showError(error: String?)
        fun finishActivity()
        fun showViewSelectDevice()
        fun updateBottom(hasCode: Boolean)
        fun showConnectWatchDialog()
        fun switchToMenuAndTrack()
        fun openConnectFamily()
        fun startConnectPhone()
        fun getActivityContext(): Context
        fun showPingoOnboarding()
        fun showSuccessScreenConnectToFamily()
        fun showKcellPaywall()
        fun showMegafonPaywall()
        fun showMtsJuniorPaywall(isMtsUser: MtsJuniorType, referrer: MtsJuniorReferrer)
        /**
         * The flag passed here matches the one given to Presenter.onSwitchToPhone.
         */
        fun showGetCodeProgress(isSelectDeviceAnimationNeeded: Boolean)
        fun showMtsBanner(isShouldShowMtsBanner: Boolean)
        fun relaunchApp()
        fun showMarketingWatchWebView(url: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun onSwitchToPhone(isSelectDeviceAnimationNeeded: Boolean)
        fun isOpenedToConnectPhone(): Boolean
        fun setOpenedToConnectPhone(isOpenedToConnectPhone: Boolean)
        fun isOpenedToConnectWatch(): Boolean
        fun setOpenedToConnectWatch(isOpenedToConnectWatch: Boolean)
        fun isCodeShown(): Boolean
        fun setCodeShown(isCodeShown: Boolean)
        fun onMtsButtonClicked()
        fun onGetHelpButtonClicked()
        fun onShowScreenQuestionnaire()
        /**
         * pos and title identify the chosen questionnaire answer.
         */
        fun onSetQuestionnaireOver(context: Context, pos: Int, title: String)
        fun onChildPaired()
        fun isFromAdd(): Boolean
        fun setFromAdd(isFromAdd: Boolean)
        fun isFromPush(): Boolean
        fun setFromPush(isFromPush: Boolean)
        fun onConnectWatchClicked()
        fun onConnectFamily()
        fun onShouldShowMtsBanner()
        fun trackScreenSelectDevice()
        fun onCheckSubscription()
        fun onBackPressedFromCode()
    }
}
