package org.nordatra.app.newarch.screen.todo_parent.completedtasks

import io.reactivex.Completable
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.TaskAndGoalContainer
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.utils.CalendarUtils
import timber.log.Timber

class CompletedChildTaskPresenter(
    dependency: BasePresenterDependency,
    private val preferences: Preferences,
    private val repository: TodoRepository,
    private val childParam: Child,
    private val selectedTaskIdParam: Int?,
    private val fromPushParam: Boolean,
    private val childrenInteractor: ChildrenInteractor
) : BasePresenter<CompletedChildTaskContract.View>(dependency),
    CompletedChildTaskContract.Presenter {

    /**
     * Holds the last loaded result; it is null until the first load succeeds, so task lookups
     * before then do nothing.
     */
    private var completedTasksAndGoalsContainer: TaskAndGoalContainer? = null
    /**
     * The same list instance is passed to the view on every update; index 0 holds the promo entry
     * when one is shown.
     */
    private val taskItems: MutableList<BaseTaskItem> = mutableListOf()
    private var child: Child = childParam
    /**
     * The task to open once after the first successful load; it is cleared afterward so reloads do
     * not reopen it.
     */
    private var autoSelectedTaskId: Int? = selectedTaskIdParam
    private var fromPush: Boolean = fromPushParam

    override fun attach(view: CompletedChildTaskContract.View) {
        super<BasePresenter>.attach(view)
        updateChild()
        // The first load shows the progress indicator; later reloads from task actions pass false.
        loadCompletedTaskList(true)
        analytics.track(AnalyticsEvent.Empty("screen_completed_tasks"))
    }

    override fun backOnClicked() {
        navigator?.goBack()
    }

    override fun taskSelected(taskOrGoal: Int) {
        // Searches only tasks, not goals, so a goal id or an unknown id shows nothing.
        completedTasksAndGoalsContainer?.tasks?.find { it.id == taskOrGoal }?.let { task -> view?.showTask(task) }
    }

    override fun updateTaskList() {
        loadCompletedTaskList(needProgress = false)
    }

    override fun onClickClosePromo() {
        // The promo can only sit at index 0 because it is added before the sorted tasks and goals.
        if (taskItems.isNotEmpty() && taskItems[0] is BaseTaskItem.Promo) {
            taskItems.removeAt(0)
            preferences.markAsShowedPromoCompletedTask()
            view?.updateTasksAndGoals(taskItems)
        }
    }

    override fun taskNotConfirmed(taskId: Int) {
        // A task with a null reward, or one missing from the container, leaves points unchanged;
        // the list reloads either way.
        completedTasksAndGoalsContainer?.tasks?.find { it.id == taskId }?.reward?.let {
            childrenInteractor.removeTodoPointsFromChild(child, it)
        }
        updateChild()
        updateTaskList()
    }

    override fun taskApproved(taskId: Int) {
        completedTasksAndGoalsContainer?.tasks?.find { it.id == taskId }?.reward?.let {
            childrenInteractor.addTodoPointsToChild(child, it)
        }
        updateChild()
        updateTaskList()
    }

    override fun taskCancelApproved(taskId: Int) {
        // Points are not changed here; only the child display and the list are refreshed.
        updateChild()
        updateTaskList()
    }

    private fun loadCompletedTaskList(needProgress: Boolean) {
        Completable.fromCallable {
            // Opened from a push: refresh children once so the child data is current
            if (fromPush) {
                childrenInteractor.forceUpdateSync()
                // Falls back to the current child if the refreshed lookup returns null.
                child = childrenInteractor.getChildById(child.childId!!) ?: child
                // Cleared so the forced sync runs on the first load only.
                fromPush = false
            }
        }
            .andThen(repository.getCompletedChildTaskAndGoals(child.childId!!))
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .doOnSubscribe {
                if (needProgress) {
                    view?.showProgress(true)
                }
            }
            .subscribe({ container ->
                completedTasksAndGoalsContainer = container
                // With nothing completed, the promo is marked as shown, so it is not added below
                // or on later loads.
                if (container.tasks.isEmpty() && container.goals.isEmpty()) {
                    preferences.markAsShowedPromoCompletedTask()
                }
                taskItems.clear()
                if (preferences.showPromoCompletedTask()) {
                    taskItems.add(BaseTaskItem.Promo)
                }
                val newItems = mutableListOf<BaseTaskItem>()
                // For example, tasks [A, B] and goal [G] become B, A, G before sorting; the
                // descending sort by completion date then sets the final order, and ties keep that
                // sequence because the sort is stable.
                val taskList = container.tasks.asReversed().map { task ->
                    BaseTaskItem.Task(
                        task.id,
                        task.icon,
                        task.color,
                        task.title,
                        task.reward,
                        task.completed,
                        CalendarUtils.DATEFORMAT_SERVER.format(task.activeFrom),
                        task.activeTo?.let { CalendarUtils.DATEFORMAT_SERVER.format(it) } ?: "",
                        task.duration,
                        task.accepted,
                    )
                }
                newItems.addAll(taskList)
                val goalList = container.goals.asReversed().map { goal ->
                    BaseTaskItem.Goal(
                        goal.id,
                        goal.title,
                        goal.requiredPoints,
                        goal.completeDate
                    )
                }
                newItems.addAll(goalList)
                if (newItems.size > 1) {
                    newItems.sortByDescending { it.competedDate }
                }
                taskItems.addAll(newItems)
                view?.updateTasksAndGoals(taskItems)
                view?.showProgress(false)
                // Reshows the child, which may have been replaced by the push refresh.
                updateChild()
                autoSelectedTaskId?.let {
                    taskSelected(it)
                    preferences.markTaskAutoOpened(it.toString())
                    autoSelectedTaskId = null
                }
            }, { error ->
                view?.showProgress(false)
                // Progress is hidden even on quiet reloads, where it was never shown.
                view?.showError(errorMessageProvider.getErrorMessage(error))
                Timber.e(error)
            })
    }

    private fun updateChild() {
        view?.showChild(child)
    }
}
