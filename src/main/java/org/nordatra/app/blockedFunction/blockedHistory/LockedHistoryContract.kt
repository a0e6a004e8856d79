/*
 * MVP contract for the locked-history screen: the presenter only handles the back tap, and the
 * view adds nothing beyond MvpView.
 */
package org.nordatra.app.blockedFunction.blockedHistory

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface LockedHistoryContract {
    interface Presenter : MvpPresenter<View> {
        fun clickBackButton()
    }

    interface View : MvpView
}
