package org.nordatra.subscriptionmanagement.presentation.paused

import java.util.Date
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The screen after a subscription was paused: the day it comes back. */
class SubscriptionPausedContract {

    interface View : MvpView {
        fun showRestoreDate(date: Date)
    }

    interface Presenter : MvpPresenter<View> {
        fun onGoToMain()
    }
}
