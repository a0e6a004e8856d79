/*
 * Drives a screen that either creates a new goal or edits the one passed in, depending on whether
 * goal is null. attach seeds the fields and the view state. Each change to the title or points
 * checks whether anything differs from the starting values and enables or disables the action
 * button. Clicks send an add or update request on the networking scheduler and deliver results on
 * the main thread. Each subscription is held until the presenter is cleared.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.edit

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils

class AddEditGoalPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val childrenUtils: ChildrenUtils,
    private val goal: Goal?
) : BasePresenter<AddEditGoalContract.View>(dependency), AddEditGoalContract.Presenter {

    private var title = ""
    private var awards = 0
    /**
     * These are the values the edit started from. In create mode they stay empty and zero, so any
     * non-blank title with positive points counts as a change.
     */
    private var titleBeforeEdit = ""
    private var awardsBeforeEdit = 0

    /**
     * Stays false until an input callback runs, so the button starts disabled even in edit mode.
     */
    private var isChangedData = false


    override fun attach(view: AddEditGoalContract.View) {
        super<BasePresenter>.attach(view)

        if (goal != null) {
            analytics.track(AnalyticsEvent.Empty("edit_goal_screen_view"))
        } else {
            analytics.track(AnalyticsEvent.Empty("screen_goal_new"))
        }

        if (goal != null) {
            setupGoal(goal)
        } else {
            view.setupCreateGoalState()
        }

        updateButton()
    }

    private fun setupGoal(goal: Goal) {
        titleBeforeEdit = goal.title
        awardsBeforeEdit = goal.requiredPoints

        title = goal.title
        awards = goal.requiredPoints
        view?.setupEditGoalState(titleBeforeEdit, awardsBeforeEdit)
    }

    override fun onResume() {
        super<BasePresenter>.onResume()
        updateButton()
    }

    override fun onTitleChanged(title: String) {
        this.title = title
        isChangedData = title != titleBeforeEdit || awards != awardsBeforeEdit
        updateButton()
    }

    override fun onAwardsChanges(awards: Int) {
        this.awards = awards
        isChangedData = awards != awardsBeforeEdit || title != titleBeforeEdit
        updateButton()
    }

    override fun onCreateGoalClicked() {
        createGoal(title, awards)
    }

    override fun onRemoveGoalClicked() {
        if (goal != null) {
            view?.showRemoveGoalDialog(goal)
        }
    }

    override fun onSaveGoalClicked() {
        updateGoal(title, awards)
    }

    private fun updateButton() {
        // For example, title "Bike" with 0 points gives false. A blank title or values equal to
        // the starting ones also disable the button.
        val need = isChangedData && title.isNotBlank() && awards > 0
        view?.setButtonEnabled(need)
    }

    private fun createGoal(title: String, awards: Int) {
        view?.showProgress(true)

        analytics.track(AnalyticsEvent.Empty("goal_new"))
        val goal = Goal.create(requiredPoints = awards, title = title, isBase = true)
        // The goal is attached to the currently selected child. A null childId throws a
        // NullPointerException here, before any request is made.
        val disposable = todoRepository.addGoal(goal, childrenUtils.getSelectedChild().childId!!)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                analytics.track(AnalyticsEvent.Map("goal_new_success", mapOf("name" to title)))
                // Progress is turned off only in the failure branch. On success, control passes to
                // finishCreate.
                view?.finishCreate()
            }, {
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(it))
            })
        disposeOnCleared(disposable)
    }

    private fun updateGoal(title: String, awards: Int) {
        view?.showProgress(true)

        if (goal == null) return
        // Only id, points and title are carried into the updated goal. isBase is not passed here,
        // unlike in createGoal.
        val goal = Goal.create(
            id = goal.id,
            requiredPoints = awards,
            title = title,
        )
        val disposable = todoRepository.updateGoal(goal)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                view?.finishEdit(goal)
            }, {
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(it))
            })
        disposeOnCleared(disposable)
    }

}
