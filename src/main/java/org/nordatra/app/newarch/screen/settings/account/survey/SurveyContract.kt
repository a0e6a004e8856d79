package org.nordatra.app.newarch.screen.settings.account.survey

import org.nordatra.app.newarch.model.Option
import org.nordatra.app.newarch.model.Survey
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface SurveyContract {

    interface View : MvpView {
        fun showProgress(isShow: Boolean)
        fun enableSendButton(isEnable: Boolean)
        fun showInput(isShown: Boolean)
        fun showSurvey(survey: Survey)
        fun showError(message: String)
        fun showToast(message: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun selectOption(option: Option)
        fun sendAnswer(comment: String?)
    }
}
