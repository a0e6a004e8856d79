package org.nordatra.app.newarch.screen.watch.error

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Connecting a watch that failed: what went wrong (by the server's status), with one action and the support chat.
 */
interface WatchErrorContract {

    interface View : MvpView {
        fun setState(state: WatchErrorState)
    }

    interface Presenter : MvpPresenter<View> {
        fun closeStack()
        fun onClickActionButton()
        fun onClickTechChat()
        fun onBackPressed()
    }
}
