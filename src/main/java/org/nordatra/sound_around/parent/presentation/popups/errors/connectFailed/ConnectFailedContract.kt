/*
 * Declares the connection-failed popup's contract: the presenter receives retry and help clicks,
 * and the view can close or open the FAQ for a child.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.support.api.SupportScreenName

interface ConnectFailedContract {

    interface View : MvpView {
        fun close()

        fun openFaq(
            childId: String?,
            screenName: SupportScreenName
        )
    }

    interface Presenter : MvpPresenter<View> {
        fun onTryAgainClicked()
        fun onGetHelpClicked()
    }
}
