package org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection

import java.util.Date
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The sheet that offers a pause of some months, or a cancellation for good, before a subscription ends. */
class SubscriptionPausePeriodSelectionContract {

    interface View : MvpView {
        fun showPeriods(periods: List<PausePeriod>)
        fun showUntil(date: Date)
        fun goToExternalSubscriptionManagement(url: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onContinue(period: PausePeriod)
        fun onCancel()
    }
}
