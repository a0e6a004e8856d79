package org.nordatra.app.newarch.screen.watch.sim

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Connecting a watch, the step after its IMEI: the number of the SIM card in the watch, with which the watch is
 * connected.
 */
interface WatchSimContract {

    interface View : MvpView {
        fun setPhoneNumber(phone: String)
        fun showError(message: String)
        fun showLoading(show: Boolean)
        fun showWatchStatusWithRelaunch()
    }

    interface Presenter : MvpPresenter<View> {
        fun closeStack()
        fun onClickNext(rawPhone: String)
    }
}
