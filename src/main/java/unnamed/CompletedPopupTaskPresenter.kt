package unnamed

import io.reactivex.Completable
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

/**
 * The completed task's popup: the parent approves the task (its reward counts) or rejects it (the task failed), as
 * the todo screen's completed-task sheet sends them; a failed request leaves the popup open with the error.
 */
class CompletedPopupTaskPresenter(
    private val task: Task,
    private val todoRepository: TodoRepository,
    dependency: BasePresenterDependency,
) : BasePresenter<CompletedPopupTaskView>(dependency) {

    fun onApproveClicked() = send(todoRepository.approveTask(task.id), "completed_task_approve")

    fun onRejectClicked() = send(todoRepository.sendTaskFailed(task.id), "completed_task_rejected")

    fun onCloseClicked() {
        view?.close()
    }

    private fun send(request: Completable, event: String) {
        view?.animateOverlay(true)
        val disposable = request
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                analytics.track(AnalyticsEvent.Empty(event))
                view?.onTaskCompleted()
            }, {
                view?.animateOverlay(false)
                view?.showMessage(errorMessageProvider.getErrorMessage(it))
            })
        disposeOnCleared(disposable)
    }
}
