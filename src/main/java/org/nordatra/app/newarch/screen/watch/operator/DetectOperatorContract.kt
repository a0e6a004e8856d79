package org.nordatra.app.newarch.screen.watch.operator

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Connecting a watch when the server must first find out the SIM's operator: the time left is counted down while
 * the server is asked what to do (send SMS to the watch or follow an instruction).
 */
interface DetectOperatorContract {

    interface View : MvpView {
        fun updateTime(min: Int, sec: Int)
    }

    interface Presenter : MvpPresenter<View> {
        fun closeStack()
    }
}
