/*
 * Drives the goal screen. On attach it renders the held goal's title and point progress, then
 * picks a history card text from the selected child's name and isBoy flag. It then loads that
 * child's past goals off the main thread and shows them. Whether the history header and help card
 * appear depends on the list being empty and on a stored flag that onCloseHelpCardClicked sets.
 * Edits replace the held goal, so later clicks open the edited version.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.screen

import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.family.parent.ChildrenUtils

class GoalPresenter(
    dependency: BasePresenterDependency,
    private var goal: Goal,
    private val resourceWrapper: ResourceWrapper,
    private val childrenUtils: ChildrenUtils,
    private val todoRepository: TodoRepository,
    private val preferences: Preferences
) : BasePresenter<GoalContract.View>(dependency), GoalContract.Presenter {

    override fun onBackPressed() {
        navigator?.goBack()
    }

    override fun attach(view: GoalContract.View) {
        super<BasePresenter>.attach(view)
        // Runs after super.attach so that view is set; setupGoal uses view?.apply and would render
        // nothing before it.
        setupGoal(goal)
        val selectedChild = childrenUtils.getSelectedChild()
        val boy = selectedChild.isBoy
        val childName = selectedChild.name
        // A null or empty name uses the neutral text with no formatting, while a name is
        // substituted into the male or female template.
        if (childName.isNullOrEmpty()) {
            view.setGoalHistoryCardText(resourceWrapper.getString(R.string.empty_goal_history_card_text_neutral))
        } else if (boy) {
            view.setGoalHistoryCardText(
                String.format(
                    resourceWrapper.getString(R.string.empty_goal_history_card_text_male),
                    childName
                )
            )
        } else {
            view.setGoalHistoryCardText(
                String.format(
                    resourceWrapper.getString(R.string.empty_goal_history_card_text_female),
                    childName
                )
            )
        }
        // The request runs on the networking scheduler and its results arrive on the main thread.
        // The subscription is disposed through disposeOnCleared, and doFinally hides the progress
        // on both success and error.
        disposeOnCleared(todoRepository.getGoalsHistory(childrenUtils.getSelectedChild().childId!!)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .doOnSubscribe { view.showProgress() }
            .doFinally { view.hideProgress() }
            .subscribe({ goals ->
                setupHistoryHelpAndHeader(goals.isEmpty())
                // The header and card state are set from the list's emptiness before the list
                // itself is shown.
                view.showGoalsHistoryList(goals)
            }, { })
        )
    }

    override fun onGoalEdited(goal: Goal) {
        // Keeping the edited goal makes onGoalClicked open the latest version rather than the one
        // injected.
        this.goal = goal
        setupGoal(goal)
    }

    private fun setupGoal(goal: Goal) {
        // A null currentPoints counts as 0; for example, a goal needing 10 points shows "0 / 10".
        val currentPoints = goal.currentPoints ?: 0
        view?.apply {
            updateGoal(goal.title, goal.requiredPoints)
            updateProgress(
                currentPoints = currentPoints,
                totalPoints = goal.requiredPoints,
                text = "$currentPoints / ${goal.requiredPoints}"
            )
        }
    }

    // The header is hidden only when there is nothing to show below it: no goals and the help card dismissed
    private fun setupHistoryHelpAndHeader(isGoalListEmpty: Boolean) {
        // For example, with the card closed and three goals, the header stays shown and the card
        // is hidden.
        if (preferences.isGoalHistoryCardClosed() && isGoalListEmpty) {
            view?.hideHistoryHeader()
        } else {
            view?.showHistoryHeader()
        }
        // The card is shown with isClosable = false when the list is empty, and true when
        // goals exist.
        if (isGoalListEmpty && !preferences.isGoalHistoryCardClosed()) {
            view?.showGoalHistoryHelpCard(isClosable = false)
        } else if (!preferences.isGoalHistoryCardClosed()) {
            view?.showGoalHistoryHelpCard(isClosable = true)
        } else {
            view?.hideGoalHistoryHelpCard()
        }
    }

    override fun onGoalClicked() {
        view?.openEditGoal(goal)
    }

    override fun onCloseHelpCardClicked() {
        // Persisting the flag means the next attach hides the card, whatever the list holds.
        preferences.setGoalHistoryCardClosed()
        view?.hideGoalHistoryHelpCard()
    }
}
