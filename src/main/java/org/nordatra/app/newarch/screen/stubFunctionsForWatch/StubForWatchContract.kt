package org.nordatra.app.newarch.screen.stubFunctionsForWatch

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * A stub screen for a function that a watch lacks: it offers connecting the child's phone instead.
 */
interface StubForWatchContract {

    interface View : MvpView {
        fun openConnectPhone()

        fun hideKeyboard()
    }

    interface Presenter : MvpPresenter<View> {
        fun onConnectPhoneClicked()
    }
}
