/*
 * Defines the MVP contract for the goal screen. The presenter receives user actions, and the View
 * exposes display operations for the goal, its progress, the history help card and the list of
 * past goals.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.screen

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface GoalContract {

    interface View : MvpView {
        fun openEditGoal(goal: Goal)
        fun showProgress()
        fun updateGoal(title: String, awards: Int)
        fun hideProgress()
        fun updateProgress(currentPoints: Int, totalPoints: Int, text: String)
        fun setGoalHistoryCardText(text: String)
        /**
         * isClosable defaults to false, so the close control stays hidden unless a caller asks for
         * it.
         */
        fun showGoalHistoryHelpCard(isClosable: Boolean = false)
        fun hideGoalHistoryHelpCard()
        fun showGoalsHistoryList(goalsList: List<Goal>)
        fun showHistoryHeader()
        fun hideHistoryHeader()
    }

    interface Presenter : MvpPresenter<View> {
        fun onBackPressed()
        fun onGoalEdited(goal: Goal)
        fun onCloseHelpCardClicked()
        fun onGoalClicked()
    }
}
