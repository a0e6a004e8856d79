package org.nordatra.subscriptionmanagement.presentation.pauseConfirmation

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The sheet that asks before a subscription is paused for the chosen period. */
class SubscriptionPauseConfirmationContract {

    interface View : MvpView {
        fun showError(error: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onConfirm()
        fun onCancel()
    }
}
