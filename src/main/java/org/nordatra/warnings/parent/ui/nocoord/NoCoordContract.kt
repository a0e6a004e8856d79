/*
 * Contract between the no-coordinate warning screen and its presenter. The presenter fills the
 * title and subtitle, and the view closes, opens chat with optional prefilled text, or opens
 * support.
 */
package org.nordatra.warnings.parent.ui.nocoord

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

internal interface NoCoordContract {

    interface View : MvpView {
        fun displayTitle(text: String)
        fun displaySubtitle(text: String)
        fun close()
        fun openChat(initialMessage: String? = null)
        fun openSupport(childId: String, screenName: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun onOpenChatClicked()
        fun onHelpClicked()
        fun onMessageClicked(text: String)
        fun onClosedByUser()
    }

}
