/*
 * Drives a screen of a child's tasks and goals. Attaching a view shows the child, loads the list
 * and logs a screen event, and completing, deleting or refreshing ends with a reload. Each
 * successful load stores its data in taskData, which later lookups by id use, and rebuilds the
 * shared items list. A task id passed in is opened after the first successful load only.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.Child

class CompletedTasksPresenter(
    dependency: Dependency,
    private val preferences: AppPreferences,
    private val repository: ChildTaskRepository,
    private val childParam: Child,
    private val selectedTaskIdParam: Long?,
    private val fromPushParam: Boolean,
    private val childrenInteractor: ChildrenInteractor,
) : BasePresenter<ParentTasksView>(dependency) {

    /**
     * Rows given to the view. When present, the hint row is always at index 0, which dismissHeader
     * relies on.
     */
    private val items: MutableList<TaskItem> = ArrayList()
    private var pendingTaskId: Long? = selectedTaskIdParam
    private var currentChild: Child = childParam
    private var taskData: TasksAndGoals? = null
    private var needReload: Boolean = fromPushParam

    private fun updateChildView() {
        view?.showChild(currentChild)
    }

    private fun loadTasks(needProgress: Boolean) {
        // Reload the child first if needed, then fetch its tasks off the main thread
        en1.t { reloadChildIfNeeded() }
            .e(repository.getChildTasks(currentChild.childId))
            .J(RxSchedulers.io())
            .z(RxSchedulers.mainThread())
            .n {
                // The spinner is shown only for the first load from attachView. reload passes
                // false, so later refreshes replace the list without it.
                if (needProgress) {
                    view?.setLoading(true)
                }
            }
            .H({ data ->
                taskData = data

                val allItems = mutableListOf<TaskItem>()
                if (data.tasks.isEmpty() && data.goals.isEmpty()) {
                    preferences.markTasksSeen()
                }
                items.clear()

                if (preferences.shouldShowHint()) {
                    items.add(TaskItem.EmptyItem)
                }

                allItems.addAll(qj1.a1(data.tasks).map {
                    TaskItem.ProgressTask(
                        it.id,
                        it.iconUrl,
                        it.color,
                        it.title,
                        it.reward,
                        it.activeFrom,
                        DateF.isoDateFormat.format(it.endDate),
                        if (it.date != null) DateF.isoDateFormat.format(it.date!!) else "",
                        it.duration,
                        it.accepted
                    )
                })
                allItems.addAll(qj1.a1(data.goals).map {
                    TaskItem.RequiredPointsTask(
                        it.id,
                        it.title,
                        it.requiredPoints,
                        it.completeDate
                    )
                })

                // Newest first: the arguments are swapped in compareValues, so dates 5 and 3 end
                // up 5 then 3, and a null date sorts after any non-null one.
                if (allItems.size > 1) {
                    allItems.sortWith { left, right -> compareValues(right.date, left.date) }
                }
                items.addAll(allItems)
                view?.showTasks(items)
                view?.setLoading(false)

                updateChildView()

                // showTask looks only in data.tasks, so an id that belongs only to a goal is still
                // saved and cleared but opens nothing.
                pendingTaskId?.let {
                    showTask(it)
                    preferences.saveSelectedTaskId(it.toString())
                    pendingTaskId = null
                }
            }, { error ->
                view?.setLoading(false)
                // On failure the spinner is hidden and a mapped message is shown, while taskData
                // and items keep the previous load's contents.
                view?.showError(errorMapper.toMessage(error))
                Logger.e(error)
            })
    }

    fun showTask(taskOrGoal: Long) {
        taskData?.let { data ->
            val task = data.tasks.find { it.id == taskOrGoal }

            task?.let {
                view?.openTask(it)
            }
        }
    }

    private fun reloadChildIfNeeded() {
        if (needReload) {
            childrenInteractor.reloadChildren()
            // If the reloaded list lacks this child, the current child object is kept.
            currentChild = childrenInteractor.findChild(currentChild.childId) ?: currentChild
            needReload = false
        }
    }

    fun reload() {
        loadTasks(false)
    }

    override fun attachView(view: ParentTasksView) {
        super.attachView(view)

        updateChildView()
        loadTasks(true)
        analytics.track(AnalyticsEvent.Empty("screen_completed_tasks"))
    }

    fun cancelRequests() {
        router?.resetNavigation()
    }

    fun dismissHeader() {
        if (items.isNotEmpty() && items.first() is TaskItem.EmptyItem) {
            items.removeAt(0)
            preferences.markTasksSeen()
            view?.showTasks(items)
        }
    }

    /**
     * Looks the task up in the last loaded data and hands its reward to childrenInteractor. An
     * unknown id, or no data yet, skips that step but still reloads.
     */
    fun completeTask(taskId: Long) {
        taskData?.let { data ->
            data.tasks.find { it.id == taskId }?.let {
                childrenInteractor.completeTask(currentChild, it.reward)
            }
        }
        updateChildView()
        reload()
    }

    fun refresh(taskId: Long) {
        updateChildView()
        reload()
    }

    fun deleteTask(taskId: Long) {
        taskData?.let { data ->
            data.tasks.find { it.id == taskId }?.let {
                childrenInteractor.deleteTask(currentChild, it.reward)
            }
        }
        updateChildView()
        reload()
    }
}
