/*
 * Declares the red warning screen's contract, in which the view is told titles, loading, support
 * opening and closing, and the presenter receives done, help, user close and dismissal events.
 */
package org.nordatra.warnings.parent.ui.simpleRed

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface SimpleRedWarningContract {
    interface View : MvpView {
        fun displayTitle(text: String)
        fun displaySubtitle(text: String)
        fun openSupport(childId: String, screenName: String)
        fun close()
        fun showLoading()
        fun hideLoading()
    }

    interface Presenter : MvpPresenter<View> {
        fun onCompleteClicked()
        fun onHelpClicked()
        fun onClosedByUser()
        fun onDismissed()
    }
}
