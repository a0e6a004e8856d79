/*
 * Declares the two sides of an MVP screen for a child's tasks and goals. Presenter receives user
 * actions and requests such as reload, onRefresh and updateChild. View exposes the rendering calls
 * available to it: goal states, today and tomorrow task lists, recommended tasks, info cards,
 * unread counts, error toasts and progress. MvpPresenter is parameterised with this View, tying
 * each presenter implementation to a matching view type.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child

interface ChildTaskAndGoalContract {
    interface Presenter : MvpPresenter<View> {

        fun onTodoDisabled()

        fun backOnClicked()

        fun onClickGoal(goalId: Int)

        fun onCreateGoalClicked()

        fun onClickHelpButton()

        fun onTasksHistoryClicked()

        fun updateChild(child: Child)

        fun reload()

        fun onCloseInfoCardClicked()

        fun onChildIconClick()

        fun onClickApproveTask()

        fun onClickTomorrowTasks()

        fun onClickTodayTasks()

        fun onClickRecommendedTask(task: Task)

        fun createNewTask()

        fun editOrDeleteGoal(goalId: Int, from: String)

        fun deleteTask(taskId:Int)

        fun closeGoal(goalId:Int)

        fun taskSelected(taskItem: BaseTaskItem.Task)

        fun createNewTaskSelected()

        /**
         * Receives both the last partly visible and the last fully visible positions of the
         * recommended list, so an implementation can tell an item that is only partly on screen
         * from one that is fully shown.
         */
        fun onRecommendedTaskScrolled(lastVisiblePosition: Int, lastFullyVisiblePosition: Int)

        fun onCloseRecommendedInfoCard()

        fun onClickAddAwards()

        fun clickOnGoalLayout()

        fun enableTodo()

        fun childLayoutClicked()

        fun onRefresh()

        fun createNewGoal()
    }

    interface View : MvpView {

        fun showParentLayout()

        fun selectTodayTomorrowState(isToday: Boolean)

        fun openCreateGoalScreen()

        fun showNoGoalState()

        fun showFinishedGoalState(goal: Goal)

        /**
         * Progress is passed as a raw count pair rather than a percentage, leaving any ratio or
         * bar scaling to the view.
         */
        fun showGoalInProgressState(
            currentProgress: Int,
            totalProgress: Int,
            goalText: String,
            motivationMessage: String
        )

        /**
         * Callers that omit isNeedToAnimate get false. In Kotlin an overriding implementation
         * cannot redeclare this default, so it stays defined here for every View implementation.
         */
        fun showTodayTasks(tasks: List<BaseTaskItem>, isNeedToAnimate: Boolean = false)

        fun showTomorrowTasks(tasks: List<BaseTaskItem>, isNeedToAnimate: Boolean = false)

        fun showTomorrowEmptyRecommended(show: Boolean)

        fun showDisableTodoState(show: Boolean)

        fun showEmptyRecommended(show: Boolean)

        fun showRecommendedTasks(tasks: List<Task>)

        fun showChildInfo(child: Child)

        /**
         * Like the two no-task card setters below it, this animates only when a caller passes true
         * explicitly.
         */
        fun setInfoCardVisibility(isVisible: Boolean, isNeedToAnimate: Boolean = false)

        fun setTodayNoTaskCardVisibility(isVisible: Boolean, isNeedToAnimate: Boolean = false)

        fun setTomorrowNoTaskCardVisibility(isVisible: Boolean, isNeedToAnimate: Boolean = false)

        fun setRecommendedInfoCardVisibility(isVisible: Boolean)

        fun setInfoCardText(text: String)

        fun setNoTasksTodayCardText(text: String)

        fun setNoTasksTomorrowCardText(text: String)

        fun showUnreadRecommendedCount(count: Int)

        fun showToastError(error: String)

        fun showProgress(show: Boolean)

        fun showRecommendedLayout(show: Boolean)
    }
}
