package org.nordatra.app.newarch.screen.watch.notsupported

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Connecting a watch that the service does not support: connect a phone instead, buy a supported watch, or ask the
 * support chat.
 */
interface NotSupportedContract {

    interface View : MvpView {
        fun connectToPhone()
    }

    interface Presenter : MvpPresenter<View> {
        fun onClickConnectPhone()
        fun onClickBuyWatch()
        fun onClickChatSupport()
        fun closeStack()
        fun onBackPressed()
    }
}
