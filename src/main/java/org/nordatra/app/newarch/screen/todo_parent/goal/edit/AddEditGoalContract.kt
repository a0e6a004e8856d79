package org.nordatra.app.newarch.screen.todo_parent.goal.edit

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * Pairs the presenter and the view of the screen: the calls the view forwards and the state the presenter shows.
 */
interface AddEditGoalContract {

    interface Presenter : MvpPresenter<View> {
        fun onTitleChanged(title: String)
        fun onAwardsChanges(awards: Int)
        fun onCreateGoalClicked()
        fun onRemoveGoalClicked()
        fun onSaveGoalClicked()
    }

    interface View : MvpView {
        fun setupCreateGoalState()
        fun setupEditGoalState(title: String, award: Int)
        fun showProgress(show: Boolean)
        fun showError(error: String)
        fun setButtonEnabled(isEnabled: Boolean)
        fun showRemoveGoalDialog(goal: Goal)
        fun finishCreate()
        fun finishEdit(goal: Goal)
    }
}
