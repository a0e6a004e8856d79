package org.nordatra.app.newarch.screen.settings.account.delete

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface DeleteAccountContract {

    interface View : MvpView {
        fun showProgress(isShow: Boolean)
        fun enableButtons(isEnable: Boolean)
        fun showError(message: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun deleteAccount()
        fun cancel()
    }
}
