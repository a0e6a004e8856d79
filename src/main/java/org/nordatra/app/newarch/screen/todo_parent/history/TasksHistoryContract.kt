/*
 * Defines the calls between the task history screen and its presenter. The presenter receives back
 * and tab clicks, and the view shows lists, empty placeholders, progress and errors.
 */
package org.nordatra.app.newarch.screen.todo_parent.history

import org.nordatra.app.newarch.model.todo.TasksHistory
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface TasksHistoryContract {

    interface Presenter : MvpPresenter<View> {
        fun onBackClicked()
        fun onClickCompletedTasks()
        fun onClickUncompletedTasks()
    }

    interface View : MvpView {
        fun showError(text: String)
        fun showToastError(error: String)
        fun showProgress(isInProgress: Boolean)
        fun selectState(isCompletedState: Boolean)
        /**
         * isNeedToAnimate defaults to false. The presenter passes true when the user switches tabs
         * and leaves it false after a load.
         */
        fun showCompletedTasks(tasksHistory: List<TasksHistory>, isNeedToAnimate: Boolean = false)
        fun showUncompletedTasks(tasksHistory: List<TasksHistory>, isNeedToAnimate: Boolean = false)
        fun setupNoUncompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean = false)
        fun setupNoCompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean = false)
    }
}
