package org.nordatra.app.newarch.screen.watch.imei

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.support.api.SupportScreenName

/**
 * Connecting a watch, its first step: the watch's IMEI or ID, checked before the SIM's number is asked for.
 */
interface WatchIMEIContract {

    interface View : MvpView {
        fun setImei(imei: String)
        fun showError(message: String)
        fun showFaq(articleGeoId: Int?, screenName: SupportScreenName)
    }

    interface Presenter : MvpPresenter<View> {
        fun closeStack()
        fun onClickNext(imei: String)
        fun onClickHelp()
    }
}
