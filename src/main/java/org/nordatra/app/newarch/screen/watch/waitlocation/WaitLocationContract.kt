package org.nordatra.app.newarch.screen.watch.waitlocation

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The screen shown while a watch has sent no location yet: it starts the app over once the watch
 * has one (or is gone), and offers the support chat and removing the watch.
 */
interface WaitLocationContract {

    interface View : MvpView {
        fun relaunch()

        fun hideBackButton()

        fun showError(message: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun openChat()

        fun removeChildren()
    }
}
