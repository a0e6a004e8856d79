/*
 * Defines the MVP contract for a child's completed tasks screen. The presenter handles list
 * refreshes, approval, rejection, cancelled approval, selection, back and promo-closing events. It
 * drives the view, which renders the task list items, errors, progress, the child and a single
 * task.
 */
package org.nordatra.app.newarch.screen.todo_parent.completedtasks

import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child

interface CompletedChildTaskContract {
    interface View : MvpView {
        fun showError(message: String)
        fun updateTasksAndGoals(dataContainer: List<BaseTaskItem>)
        fun showProgress(show: Boolean)
        fun showChild(child: Child)
        fun showTask(task: Task)
    }

    interface Presenter : MvpPresenter<View> {
        fun updateTaskList()

        fun taskApproved(taskId: Int)

        fun taskNotConfirmed(taskId: Int)

        fun taskCancelApproved(taskId: Int)

        fun taskSelected(taskOrGoal: Int)

        fun backOnClicked()
        fun onClickClosePromo()
    }
}
