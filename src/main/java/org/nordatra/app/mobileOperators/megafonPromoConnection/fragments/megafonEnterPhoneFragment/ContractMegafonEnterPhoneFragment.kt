/*
 * Defines the MVP contract: the presenter receives confirm, back and next actions and drives the
 * view's phone display, progress and result screens.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.megafonEnterPhoneFragment

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface ContractMegafonEnterPhoneFragment {

    interface View : MvpView{

        fun displayPhone(phone: String)

        /**
         * Called right after displayPhone once a detected number is stored.
         */
        fun changeButton()

        fun close()

        fun showProgressBar()

        fun hideProgressBar()

        fun showSuccessScreen()

        fun showErrorScreen()
    }

    interface Presenter : MvpPresenter<View>{

        fun onConfirmPhoneClicked(phone: String)

        fun onBack()

        fun onNext()
    }
}
