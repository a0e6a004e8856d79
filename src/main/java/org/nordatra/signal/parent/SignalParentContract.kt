package org.nordatra.signal.parent

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * View states follow the server's signal status. The time arguments come already formatted as
 * "HH:mm", or as an empty string when the server gives no time.
 */
internal interface SignalParentContract {

    interface View : MvpView {

        fun showProgress(needToShow: Boolean)

        /**
         * Receives either a string resource or the error handler's message for the failure.
         */
        fun showError(text: String)

        // Состояние, когда нет текущих запросов
        fun showNoSignalState()

        // Состояние, когда сигнал отправлен на сервер, но еще не доставлен на устройство ребенка
        fun showSignalSentState(time: String)

        // Состояние, когда сигнал доставлен на устройство ребенка
        fun showSignalDeliveredState(sentTime: String, deliveredTime: String)

        // Состояние, когда сигнал подтвержден
        fun showSignalWatchedState(time: String)

        // Диалог с количеством оставшихся бесплатных сигналов
        fun showDialogSignalsCounter(sentSignalNumber: Int)

        // Диалог о том, что бесплатные сигналы закончились
        fun showDialogSignalsIsOver(sentSignalNumber: Int)
    }

    interface Presenter : MvpPresenter<View> {

        fun onSendSignalClicked()

        fun onBackPressed()
    }
}
