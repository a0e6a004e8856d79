/*
 * Drives the screen that creates, edits or deletes a goal; a non-null goal puts it in edit mode.
 * On attach it loads task settings and builds the reward choices, marking the goal's own reward in
 * edit mode. Save creates a goal for the selected child or updates the existing one by id. Each
 * request runs on the networking scheduler, reports on the main thread and is registered with
 * disposeOnCleared. Success navigates back, and failure hides progress and shows a mapped error
 * message.
 */
package org.nordatra.app.newarch.screen.todo_parent.creategoal

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardUI
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

class CreateGoalPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val childrenUtils: ChildrenUtils,
    private val goal: Goal?,
    private val from: String?
) : BasePresenter<CreateGoalContract.View>(dependency), CreateGoalContract.Presenter {

    override fun attach(view: CreateGoalContract.View) {
        super<BasePresenter>.attach(view)
        // Progress stays visible until the settings request finishes, and both its success and
        // error branches hide it.
        view.showProgress(true)
        view.setIsEdit(goal != null)
        if (goal != null) {
            view.setTitle(goal.title)
            analytics.track(AnalyticsEvent.Map("edit_goal_screen_view",  mapOf("from" to (from ?: ""))))
        } else {
            analytics.track(AnalyticsEvent.Empty("screen_goal_new"))
        }

        val disposable = todoRepository.getTaskSettings()
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({ settings ->
                val rewards = settings.goalRewards.map { RewardUI(it.toInt(), false, false) }.toMutableList()

                // when editing, select the goal's reward or add it as a custom one
                if (goal != null) {
                    // find returns only the first match. With settings rewards 10, 20 and 50, a
                    // goal needing 20 selects the second entry. A goal needing 35 matches nothing,
                    // so 35 is appended with its third flag true and nothing is selected.
                    val goalReward = rewards.find { it.reward == goal.requiredPoints }
                    goalReward?.isSelected = true
                    if (goalReward == null) {
                        rewards.add(RewardUI(goal.requiredPoints, false, true))
                    }
                }
                view.setRewards(rewards)
                view.showProgress(false)

            }, { e ->
                view.showProgress(false)
                // A failed settings load is only logged, so the view gets no reward list and no
                // error message.
                Timber.d(e)
            })
        disposeOnCleared(disposable)
    }

    override fun onClickClose() {
        navigator?.goBack()
    }

    /**
     * Branches on goal presence alone, so the same button both creates and updates.
     */
    override fun onClickSave(title: String, reward: Int) {
        if (goal == null) {
            saveGoal(title, reward)
        } else {
            updateCurrentGoal(title, reward)
        }
    }

    private fun saveGoal(
        goalText: String,
        rewardValue: Int
    ) {
        // -1 stands for no reward chosen. The check returns before progress, analytics or any
        // request runs.
        if (rewardValue == -1) {
            this.view?.showError(context.getString(R.string.toast_no_reward_selected))
            return
        }
        view?.showProgress(true)
        analytics.track(AnalyticsEvent.Empty("goal_new"))
        val newGoal = Goal.create(
            title = goalText,
            requiredPoints = rewardValue
        )
        val childId = childrenUtils.getSelectedChild().childId!!
        val disposable = todoRepository.addGoal(newGoal, childId)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                // The success event is tracked only after the repository call completes, and it
                // carries the typed title.
                analytics.track(AnalyticsEvent.Map("goal_new_success",  mapOf("name" to goalText)))
                navigator?.goBack()
            }, { e ->
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(e))
            })

        disposeOnCleared(disposable)
    }

    private fun updateCurrentGoal(
        goalText: String,
        rewardValue: Int
    ) {
        if (goal == null) return
        if (rewardValue == -1) {
            this.view?.showError(context.getString(R.string.toast_no_reward_selected))
            return
        }

        view?.showProgress(true)

        // Reusing the existing goal's id makes the repository update that goal instead of adding
        // another.
        val newGoal = Goal.create(
            id = goal.id,
            title = goalText,
            requiredPoints = rewardValue
        )
        val disposable = todoRepository.updateGoal(newGoal)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                analytics.track(AnalyticsEvent.Map("edited_goal_saving_button",  mapOf("from" to (from ?: ""))))
                navigator?.goBack()
            }, { e ->
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(e))
            })

        disposeOnCleared(disposable)
    }

    override fun onClickDelete() {
        // Deleting is only possible in edit mode; on a new goal this does nothing.
        if (goal == null) return

        view?.showProgress(true)
        val disposable = todoRepository.deleteGoal(goal.id)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                analytics.track(AnalyticsEvent.Map("edited_goal_delete_button",  mapOf("from" to (from ?: ""))))
                navigator?.goBack()
            }, { e ->
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(e))
            })

        disposeOnCleared(disposable)
    }
}
