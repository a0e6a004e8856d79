package org.nordatra.app.mobileOperators.kcellPromoConnection.fragments.confirmPhoneFragment

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The Kcell landing's code screen: the PIN sent to the entered number confirms it. */
interface ContractKcellConfirmPhone {
    interface View : MvpView {
        fun startTimer()
        fun hideProgressBar()
        fun showSuccess()
        fun backBtnClicked()
        fun showErrorText()
        fun showErrorScreen()
    }

    interface Presenter : MvpPresenter<View> {
        fun onConfirmPhoneClicked(code: String)
        fun setNumberPhone(phone: String)
        fun onBack()
        fun onRetryClicked()
    }
}
