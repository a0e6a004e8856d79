/*
 * Handles the removal dialog's clicks. Cancel only closes the dialog. Remove runs the repository
 * delete on the networking scheduler and handles the result on the main thread. On success it
 * exits the flow and pops the navigator's back stack. On failure it hides the progress overlay and
 * shows a mapped error message.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.remove

import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class RemoveGoalPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val goal: Goal?
) : BasePresenter<RemoveGoalContract.View>(dependency), RemoveGoalContract.Presenter {

    override fun onRemoveGoalClicked() {
        deleteGoal()
    }

    override fun onCancelClicked() {
        view?.closeDialog()
    }

    private fun deleteGoal() {
        // With a null goal the click does nothing, and no progress is shown.
        goal ?: return
        view?.showProgress(show = true)
        val d = todoRepository.deleteGoal(goal.id)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                // With no navigator, neither the dialogs are closed nor the back stack popped, and
                // the progress overlay stays visible.
                navigator?.let {
                    view?.exitFlow()
                    it.popBackStackTo(12)
                }
            }, {
                view?.showProgress(show = false)
                view?.showError(errorMessageProvider.getErrorMessage(it))
            })

        // Handed to disposeOnCleared so that the subscription is tracked together with the
        // presenter.
        disposeOnCleared(d)
    }
}
