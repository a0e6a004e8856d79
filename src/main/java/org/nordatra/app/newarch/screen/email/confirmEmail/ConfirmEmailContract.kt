/*
 * Sets out what the confirm-email presenter may ask of its screen, and the one code submission the
 * screen sends back.
 */
package org.nordatra.app.newarch.screen.email.confirmEmail

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface ConfirmEmailContract {

    interface View : MvpView {
        fun showProgress()
        fun hideProgress()
        fun hideKeyboard()
        fun showIncorrectCode()
        fun showSuccess()
        fun showUnknownError(message: String)
    }

    interface Presenter : MvpPresenter<View> {

        fun sendCode(code: String)
    }
}
