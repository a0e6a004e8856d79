package org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The sheet that asks before a subscription is cancelled. */
class SubscriptionCancellationConfirmationContract {

    interface View : MvpView {
        fun showError(error: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onConfirm()
        fun onCancel()
    }
}
