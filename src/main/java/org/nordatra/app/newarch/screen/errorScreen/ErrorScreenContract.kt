/*
 * Declares the error screen's MVP pair. The presenter asks the view to wire its click listeners
 * and to open the FAQ, and the view calls back to close the dialog stack or open support chat.
 */
package org.nordatra.app.newarch.screen.errorScreen

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.support.api.SupportScreenName

interface ErrorScreenContract {

    interface View: MvpView {
        fun setOnClickListeners()
        fun openFaq(childId: String?, screenName: SupportScreenName)
    }

    interface Presenter : MvpPresenter<View> {
        fun closeDialogStack()
        fun onSupportChatClicked()
    }
}
