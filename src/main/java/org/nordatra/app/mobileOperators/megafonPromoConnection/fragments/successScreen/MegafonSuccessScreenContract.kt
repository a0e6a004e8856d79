/*
 * Declares the MVP contract for the success screen: the view can only navigate onward, and the
 * presenter handles next and back.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.fragments.successScreen

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface MegafonSuccessScreenContract {
    interface View : MvpView {
        fun goToChildConnect()
    }

    interface Presenter : MvpPresenter<View> {
        fun onNext()

        fun onBackPressedHandled(): Boolean
    }
}
