/*
 * MVP contract for the Megafon phone-confirmation screen. The presenter takes the phone number,
 * the entered code, back and retry actions, and drives the view's timer, progress, success, retry
 * and error states.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.confirmPhoneFragment

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface ContractMegafonConfirmPhone {
    interface View : MvpView {
        fun startTimer()
        fun showProgressBar()
        fun hideProgressBar()
        fun showSuccess()
        fun showRetryButton()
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
