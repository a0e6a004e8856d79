/*
 * Pairs the screen's view and presenter: the presenter receives terms, policy, checkbox, email and
 * send clicks, and drives the view's button state, loading indicator, web pages and errors.
 */
package org.nordatra.app.newarch.screen.email.requestCode

import androidx.annotation.StringRes
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface RequestCodeContract {

    interface View : MvpView {

        fun setButtonEnabled(isEnabled: Boolean)
        fun openWebPage(url: String)
        fun showError(message: String)
        fun showLoading(isLoading: Boolean)
        fun showStubButton(show: Boolean)
        fun showNotAgreedDialog()
        /**
         * Takes a string resource id rather than text.
         */
        fun showNotValidEmailError(@StringRes message: Int)
    }

    interface Presenter : MvpPresenter<View> {

        fun onTermsClick()
        fun onPolicyClick()
        fun onSendClick()
        fun onPolicyCheck(isChecked: Boolean)
        fun onEmailEntered(email: String)
        fun onStubClick()
    }
}
