/*
 * Defines both sides of the goal-removal dialog: the presenter receives the two button clicks, and
 * the view shows progress and errors and closes itself.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.remove

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface RemoveGoalContract {
    interface Presenter : MvpPresenter<View> {
        fun onRemoveGoalClicked()
        fun onCancelClicked()
    }

    interface View : MvpView {
        fun showProgress(show: Boolean)
        fun showError(error: String)
        fun closeDialog()
        fun exitFlow()
    }
}
