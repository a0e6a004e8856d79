/*
 * Drives a child's task settings screen: it shows the child's auto task state, reports switch
 * changes to analytics, and runs repository calls on the io scheduler with results handled on the
 * main thread. autoTaskEnabled starts from the child's setting and changes only after a successful
 * auto task switch. applyIfChanged compares it with the starting value. Each subscription is
 * registered with addDisposable.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.Child

class TodoSettingsPresenter constructor(
    dependency: Dependency,
    private val todoRepository: ChildTaskRepository,
    childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor
) : BasePresenter<CancellationView2>(dependency) {
    /**
     * Captured once at construction and used for every later call.
     */
    private val child: Child = childrenUtils.child
    private val initialAutoTaskEnabled = child.isAutoTasksEnabled
    /**
     * Last auto task state confirmed by a successful switch; used to roll the switch back on
     * failure.
     */
    private var autoTaskEnabled: Boolean = initialAutoTaskEnabled

    override fun attachView(view: CancellationView2) {
        super.attachView(view)
        view.setProgressShown(child.autoTaskAvailable)
        view.setSwitchChecked(child.isAutoTasksEnabled)

        sendTasksSettingsEvent(child.isAutoTasksEnabled)
    }

    fun toggleTodo(isChecked: Boolean) {
        // The button indicator stays shown while the request runs; both the success and error
        // paths hide it again.
        view?.setButtonShown(true)
        sendTodoSwitchEvent(isChecked)
        // On success the screen closes through finishTodoToggle; on error the option is checked
        // again whatever isChecked was, and the mapped error is shown.
        addDisposable(todoRepository.deleteChildTasks(child.childId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { finishTodoToggle() },
                { throwable ->
                    Logger.error(throwable, "Failed to toggle todo")
                    view?.setButtonShown(false)
                    view?.setOptionChecked(true)
                    view?.showMessage(resourceProvider.map(throwable))
                }
            )
        )
    }

    fun toggleAutoTasks(isChecked: Boolean) {
        view?.setButtonShown(true)
        sendAutoTasksSwitchEvent(isChecked)
        // Captured before the request so a failure restores the last confirmed state, e.g.
        // confirmed true, user turns it off, request fails: switch goes back to true.
        val prevChecked = autoTaskEnabled
        // Clears the child's tasks, then refreshes the children; autoTaskEnabled is updated only
        // if both steps complete.
        addDisposable(todoRepository.clearChildTasks(child.childId)
            .andThen(Completable.fromCallable { loadTodoState() })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { applyAutoTaskSwitch(isChecked) },
                { throwable ->
                    Logger.error(throwable, "Failed to switch auto task")
                    view?.setButtonShown(false)
                    view?.setSwitchChecked(prevChecked)
                    view?.showMessage(resourceProvider.map(throwable))
                }
            )
        )
    }

    private fun finishTodoToggle() {
        view?.setButtonShown(false)
        navigator?.resetNavigation()
        view?.close()
    }

    private fun loadTodoState() = childrenInteractor.refreshChildren()

    private fun applyAutoTaskSwitch(isAutoTaskEnabled: Boolean) {
        autoTaskEnabled = isAutoTaskEnabled
        view?.setButtonShown(false)
    }

    private fun sendTodoSwitchEvent(isTodoEnabled: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                eventName = "Switch_for_ToDo",
                eventProperties = mapOf(
                    "switch_button" to if (isTodoEnabled) "1" else "0"
                )
            )
        )
    }

    private fun sendAutoTasksSwitchEvent(isAutoTaskEnabled: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                eventName = "Switch_for_auto_tasks",
                eventProperties = mapOf(
                    "switch_button" to if (isAutoTaskEnabled) "1" else "0"
                )
            )
        )
    }

    private fun sendTasksSettingsEvent(isAutoTaskEnabled: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                eventName = "Tasks_settings_button",
                eventProperties = mapOf(
                    "todoenable" to "1",
                    "autotasks" to if (isAutoTaskEnabled) "1" else "0"
                )
            )
        )
    }

    /**
     * Navigation is always reset, but the view closes only when the auto task state differs from
     * the one at construction, e.g. false at start and switched to true: closes.
     */
    fun applyIfChanged() {
        navigator?.resetNavigation()
        if (initialAutoTaskEnabled != autoTaskEnabled) {
            view?.close()
        }
    }
}
