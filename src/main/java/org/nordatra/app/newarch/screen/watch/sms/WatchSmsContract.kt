/*
 * Declares the MVP pair for the watch SMS step: the view only shows a button label, while the
 * presenter handles sending, going back and closing.
 */
package org.nordatra.app.newarch.screen.watch.sms

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface WatchSmsContract {
    interface View : MvpView {
        fun setButtonText(text: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun sendSms()
        fun onBackPressed()
        fun closeStack()
    }
}
