package org.nordatra.app.newarch.features.promocodes.popup_activate

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The promo code sheet: the code is entered on the activate screen, checked with a progress bar in
 * place of the button, and answered by the success or the error screen.
 */
interface PromocodePopUpContract {

    interface View : MvpView {
        fun showActivateScreen()
        fun showProgressBar()
        fun showSuccessScreen()
        fun showErrorScreen()
        fun closePopUp()
    }

    interface Presenter : MvpPresenter<View> {
        fun onEnteredCode(code: String)
        fun onRetryButtonClicked()
        fun onCloseClicked()
    }
}
