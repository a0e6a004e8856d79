package org.nordatra.app.newarch.screen.watch.sms.location

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Connecting a watch after its SMS were sent: the time left is counted down while the watch's first location is
 * awaited.
 */
interface WatchLocationContract {

    interface View : MvpView {
        fun updateTime(minutes: Int, seconds: Int)
        fun showWatchStatusWithRelaunch()
    }

    interface Presenter : MvpPresenter<View> {
        fun closeStack()
    }
}
