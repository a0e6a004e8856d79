package org.nordatra.sound_around.parent.presentation.popups.errors.micBusy

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.support.api.SupportScreenName

/** The popup shown when the child's microphone is taken by another listening session. */
interface MicBusyContract {

    interface View : MvpView {
        fun close()

        fun openFaq(childId: String?, screenName: SupportScreenName)
    }

    interface Presenter : MvpPresenter<View> {
        fun onTryAgainClicked()

        fun onGetHelpClicked()
    }
}
