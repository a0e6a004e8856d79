package org.nordatra.app.newarch.screen.todo_parent.togglepopup

import io.reactivex.Completable
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

class TogglePopupPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    childrenUtils: ChildrenUtils,
    private val childrenInteractor: ChildrenInteractor,
) : BasePresenter<TogglePopupContract.View>(dependency), TogglePopupContract.Presenter {

    /**
     * The child is captured once, so a later change of selection is not seen here; both switch
     * methods force-unwrap childId and throw if it is null.
     */
    private val child = childrenUtils.getSelectedChild()

    /**
     * Only a successful toggleAutoTask changes this, and onBackPressed compares it with
     * initialAutoTaskState.
     */
    private var currentAutoTaskState = child.isAutoTasksEnabled
    private val initialAutoTaskState = child.isAutoTasksEnabled

    override fun attach(view: TogglePopupContract.View) {
        super<BasePresenter>.attach(view)
        view.showAutoTaskSettings(child.autoTaskAvailable)
        view.checkedAutoTaskSwitch(child.isAutoTasksEnabled)
        trackOpenScreen(child.isAutoTasksEnabled)
    }

    override fun disableTodo(isChecked: Boolean) {
        view?.showProgress(true)
        analyticSwitchTodo(isChecked)
        // On success the popup leaves and reports the toggle to its caller; on failure the switch
        // is set back.
        todoRepository.toggleTodoEnableState(child.childId!!)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    view?.showProgress(false)
                    navigator?.goBack()
                    view?.closeWithTodoToggle()
                },
                { throwable ->
                    Timber.e(throwable, "Failed to toggle todo")
                    view?.showProgress(false)
                    view?.checkedDisableSwitch(true)
                    view?.showError(errorMessageProvider.getErrorMessage(throwable))
                }
            )
            .disposeOnCleared()
    }

    override fun toggleAutoTask(isChecked: Boolean) {
        view?.showProgress(true)
        analyticSwitchAutoTask(isChecked)
        // Captured before the request so the error branch can restore the last confirmed state.
        val previousAutoTaskState = currentAutoTaskState
        todoRepository.switchAutoTasksState(child.childId!!)
            .andThen(
                Completable.fromCallable {
                    // The sync runs only after the switch call completes, and its boolean result
                    // is discarded; if it throws, the error branch rolls the switch back even
                    // though the switch call itself succeeded.
                    childrenInteractor.forceUpdateSyncWithBooleanResult()
                }
            )
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    // Example: initial true, user turns it off and this succeeds, so current
                    // becomes false and a back press then calls closeWithRefresh.
                    currentAutoTaskState = isChecked
                    view?.showProgress(false)
                },
                { throwable ->
                    Timber.e(throwable, "Failed to switch auto task")
                    view?.showProgress(false)
                    view?.checkedAutoTaskSwitch(previousAutoTaskState)
                    view?.showError(errorMessageProvider.getErrorMessage(throwable))
                }
            )
            .disposeOnCleared()
    }

    override fun onBackPressed() {
        navigator?.goBack()
        // Two successful toggles that end on the starting value, such as true to false to true,
        // cause no refresh.
        if (initialAutoTaskState != currentAutoTaskState) {
            view?.closeWithRefresh()
        }
    }

    private fun analyticSwitchTodo(isTodoEnabled: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "Switch_for_ToDo",
                additionalData = mapOf("switch_button" to if (isTodoEnabled) "1" else "0")
            )
        )
    }

    private fun analyticSwitchAutoTask(isAutoTaskEnabled: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                "Switch_for_auto_tasks",
                additionalData = mapOf("switch_button" to if (isAutoTaskEnabled) "1" else "0")
            )
        )
    }

    private fun trackOpenScreen(autoTaskEnabled: Boolean) {
        analytics.track(
            event = AnalyticsEvent.Map(
                action = "Tasks_settings_button",
                additionalData = mapOf(
                    "todoenable" to "1",
                    "autotasks" to if (autoTaskEnabled) "1" else "0"
                )
            )
        )
    }
}
