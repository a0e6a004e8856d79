/*
 * Defines the two sides of the task edit screen. Presenter receives user actions: the day choice,
 * reward steps, save and delete. In return, View is told what to render, whether the done button
 * is enabled, when to show progress or errors, and how to close.
 */
package org.nordatra.app.newarch.screen.todo_parent.edit_task

import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface EditTaskContract {

    interface View : MvpView {
        fun showTask(task: Task)
        fun close()
        /**
         * The default animates the move, and the presenter turns the animation off only when it
         * first places the button.
         */
        fun moveButton(isToday: Boolean, isAnimated: Boolean = true)
        fun enableDoneButton(isEnabled: Boolean)
        fun showProgress(isShown: Boolean)
        fun setTitleButton(titleRes: Int)
        fun showAwards(awards: Int, step: Int)
        fun showError(message: String)
        fun closeSuccess()
        fun closeSuccessWhenRecommendedChanged()
    }

    interface Presenter : MvpPresenter<View> {
        fun onDoneClick()
        fun onTodayClick()
        fun onTomorrowClick()
        fun onChangeAwards(awards: Int)
        fun onPlusAwardsStep()
        fun onMinusAwardsStep()
        fun deleteTask()
    }

}
