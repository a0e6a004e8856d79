package org.nordatra.app.newarch.screen.todo_parent.completed_popuptask

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Pairs the presenter and the view of the screen: the calls the view forwards and the state the presenter shows.
 */
interface CompletedTaskContract {

    interface Presenter : MvpPresenter<View> {
        fun onClickShare()
        fun onClickRepeat()
        fun onClickMarkAsIncomplete()
        fun onClickConfirm()
        fun onClickAccept()
        fun onClickCancel()
    }

    interface View : MvpView {
        fun setData(state: CompletedTaskPresenter.State)
        fun showProgress(show: Boolean)
        fun showError(message: String)
        fun closeWithoutApprove()
        fun closeWithoutConfirmed()
        fun closeWithApprove()
    }
}
