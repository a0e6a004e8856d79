/*
 * Presents a child's to-do tasks and goals. It loads tasks, recommended tasks and goals into one
 * TaskGoalContainer, then updates the view lists, banners and counters from that snapshot and
 * reports active states to ActiveTasksInteractor. Most user actions read the latest snapshot, so
 * they do nothing until a load has succeeded. Actions that change data (closing a goal, deleting a
 * task, toggling to-do) call the repository and then rebuild the view, either by reloading or by
 * patching the cached container. The flags kept in fields let analytics events and one-off dialogs
 * fire once instead of on every reload.
 */
package unnamed

import android.os.Bundle

import androidx.fragment.app.Fragment

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.features.settings.changes.ChildChangeFragment
import org.nordatra.app.newarch.screen.closegoal.CloseGoalFragment
import org.nordatra.app.newarch.screen.todoparent.edittask.EditTaskFragment
import org.nordatra.base.errors.ServerException
import org.nordatra.family.parent.Child
import org.nordatra.strings.R

/**
 * Keeps screen state between view attachments: the cached container, the pending counter, the
 * visible-range ids and the tab and empty-state flags all live here, not in the view.
 */
class TodoTasksPresenter(
    dependency: PresenterDependency,
    private val preferences: Preferences,
    private val todoRepository: TodoRepository,
    private val childrenUtils: ChildrenUtils,
    private val arg: ScreenParams,
    private val childrenInteractor: ChildrenInteractor,
    private val errorTextProvider: ApiErrorTextProvider,
    private val todoAnalytics: TodoAnalytics,
    private val activeTasksInteractor: ActiveTasksInteractor,
    private val config: AppConfig,
    private val resourceWrapper: ResourceWrapper,
) : BasePresenter<TodoTasksView>(dependency) {

    /**
     * Latest successful load result. It stays null until loadTasks succeeds, and while it is null
     * the lookups below return nothing and the actions silently skip.
     */
    private var taskGoalContainer: TaskGoalContainer? = null

    /**
     * Number of recommended tasks whose ids are not yet stored in preferences.hiddenTaskIds. Set
     * on each load, lowered as tasks scroll into view, and never below zero.
     */
    private var pendingCount = 0
    /**
     * Handle of the current task stream, kept so loadTasks can dispose it before starting another.
     */
    private var tasksDisposable: j43? = null

    /**
     * Last ids reported to trackVisibleRange, so the same range is not tracked twice. Unknown
     * positions are stored as -1, which differs from the initial 0, so the first range is always
     * reported.
     */
    private var firstVisibleTaskId = 0L
    private var lastVisibleTaskId = 0L
    /**
     * Guards that send the empty-tasks and empty-goals analytics events at most once per
     * attachment; attachView resets them.
     */
    private var emptyTasksShown = false
    private var emptyGoalsShown = false

    private var child: Child = arg.child
    /**
     * Goal whose close dialog should open after the first successful load; cleared once used.
     */
    private var pendingGoalId: Int? = arg.selectedGoalId
    private var needsChildRefresh = true
    private var tasksMode = true
    private var tasksListShown = true

    private class TaskGoalContainer(
        val recommendedTasks: List<Task2>,
        val tasks: List<Task2>,
        val goals: List<Goal>,
    )

    /**
     * Prepends a count item when the current child has unaccepted tasks. For example, 3 unaccepted
     * gives CountTask(3) followed by the mapped tasks; with 0 only the tasks are returned.
     */
    private fun buildTaskItems(taskAndGoalContainer: TaskGoalContainer): List<TaskItem> = buildList {
        val child = childrenUtils.getChild()
        val unaccepted = child.unacceptedTasksQuantity
        if (unaccepted > 0) add(TaskItem.CountTask(unaccepted))
        addAll(taskAndGoalContainer.tasks.toTaskItems())
    }

    private fun reloadAll() {
        refreshChildView()
        loadTasks()
    }

    private fun trackAutoTasksSetting() {
        val isAutoTasksEnabled = if (childrenUtils.getChild().isAutoTasksEnabled) "1" else "0"
        tracker.track(
            AnalyticsEvent.Map(
                "Tasks_main_screen_setting",
                mapOf("todoenable" to "0", "autotasks" to isAutoTasksEnabled),
            )
        )
    }

    private fun refreshChildView() {
        view?.setChild(child)
    }

    private fun applyGoalResult(result: TaskGoalContainer) {
        // Only the first goal is considered. With no goal the banner is hidden and goals are
        // marked active.
        val goal = result.goals.firstOrNull()

        if (goal == null) {
            activeTasksInteractor.setGoalsActive(true)
            view?.hideGoalBanner()
            return
        }

        val currentPoints = goal.currentPoints
        // A goal counts as reached when its points meet or exceed the requirement, e.g. 120 of
        // 100. Null points never count as reached and are shown as 0 progress.
        val hasPoints = currentPoints != null && currentPoints >= goal.requiredPoints

        if (hasPoints) {
            activeTasksInteractor.setGoalsActive(false)
            activeTasksInteractor.setTasksActive(false)
            view?.showCompletedGoal(goal)
        } else {
            activeTasksInteractor.setGoalsActive(false)
            view?.showGoalProgress(
                current = goal.currentPoints ?: 0,
                required = goal.requiredPoints,
                title = goal.title,
                message = goal.motivationMessage
            )
        }
    }


    /**
     * Updates the cached snapshot locally instead of reloading. If no snapshot exists, only the
     * progress indicator is hidden.
     */
    private fun onGoalClosedAction(goalId: Int) {
        view?.setProgressVisible(false)

        val container = taskGoalContainer ?: return

        val updatedGoals = container.goals.toMutableList()
        val index = updatedGoals.indexOfFirst { it.id == goalId }
        // An id missing from the cached goals leaves the list unchanged, so the child is not
        // charged points; the view is still refreshed and goals and tasks are re-marked active.
        if (index != -1) {
            val goal = updatedGoals.removeAt(index)
            // Passes the goal's required points so the interactor can adjust the child's points
            // for the closed goal.
            childrenInteractor.markGoalClosed(child, goal.requiredPoints)

            refreshChildView()
        }

        taskGoalContainer = TaskGoalContainer(
            recommendedTasks = container.recommendedTasks,
            tasks = container.tasks,
            goals = updatedGoals,
        )

        val newTaskItems = buildTaskItems(taskGoalContainer!!)

        view?.setItems(newTaskItems)
        view?.hideGoalBanner()
        activeTasksInteractor.setGoalsActive(true)
        activeTasksInteractor.setTasksActive(true)
    }

    private fun reloadTasksAction() {
        loadTasks()
    }

    private fun onToggleCompleted() {
        // After a successful toggle the save action is disabled and both the child view and the
        // task list are reloaded.
        view?.setProgressVisible(false)
        view?.setSaveEnabled(false)
        reloadAll()
    }

    /**
     * Prefers the server's own message, falls back to the common error when it is null, and maps
     * connection, timeout and unknown-host failures to the network message.
     */
    private fun buildToggleErrorText(error: Throwable): String = when {
        error is ServerException -> {
            error.errorMessage ?: context.getString(R.string.app_error_common)
        }

        error is ConnectException ||
            error is SocketTimeoutException ||
            error is UnknownHostException -> {
            context.getString(R.string.app_error_network)
        }

        else -> {
            context.getString(R.string.app_error_common)
        }
    }

    private fun buildTasksLoadErrorText(error: Throwable): String {
        // Server errors get a message tied to the current mode (tasks or goals) instead of the
        // server text; network and other errors match the toggle mapping.
        val fallbackResId = when {
            tasksMode -> R.string.task_load_failed
            else -> R.string.goal_load_failed
        }

        return when {
            error is ServerException -> {
                context.getString(fallbackResId)
            }

            error is ConnectException ||
                error is SocketTimeoutException ||
                error is UnknownHostException -> {
                context.getString(R.string.app_error_network)
            }

            else -> {
                context.getString(R.string.app_error_common)
            }
        }
    }

    /**
     * Same network and common fallbacks as the other builders, but any server error becomes the
     * fixed close-goal failure message.
     */
    private fun buildCloseGoalErrorText(error: Throwable): String = when {
        error is ServerException -> {
            context.getString(R.string.close_goal_failed_close)
        }

        error is ConnectException ||
            error is SocketTimeoutException ||
            error is UnknownHostException -> {
            context.getString(R.string.app_error_network)
        }

        else -> {
            context.getString(R.string.app_error_common)
        }
    }

    /**
     * Keeps tasks that are completed or have a description; an empty result drives the empty-tasks
     * state. Returns an empty list before the first load.
     */
    private fun collectEnabledTasks(): List<TaskItem> =
        taskGoalContainer
            ?.let {
                it.tasks
                    .filter { it.isCompleted || it.description.isNotEmpty() }
            }
            ?.toTaskItems()
            ?: emptyList()

    /**
     * Recommended tasks with an empty description form the list shown on the goals tab; an empty
     * result drives the empty-goals state.
     */
    private fun collectEmptyRecommended(): List<TaskItem> =
        taskGoalContainer
            ?.let {
                it.tasks
                    .filter { it.isRecommended }
                    .filter { it.description.isEmpty() }
            }
            ?.toTaskItems() ?: emptyList()

    private fun loadTasks() {
        // A reload replaces the running task stream instead of adding a second one.
        tasksDisposable?.dispose()
        // Registered with the base presenter's disposables and also stored in tasksDisposable
        // through also, so both the base class and the next reload can end it.
        addDisposable(
        en1
            .t { refreshChildData() }
            .e(
                qjb.O(
                    todoRepository.observeTasks(
                        childId = arg.child.childId,
                    ),
                    todoRepository.getRecommendedTasks(
                        childId = arg.child.childId,
                    ),
                ) { tasks, recommendedTasks ->
                    combineTaskData(
                        tasks,
                        recommendedTasks,
                    )
                },
            )
            .J(SchedulersProvider.io())
            .z(SchedulersProvider.ui())
            .n { view?.setProgressVisible(visible = true) }
            .H(
                { taskAndGoalContainer ->
                    taskGoalContainer = taskAndGoalContainer

                    // The interactor learns whether any task is enabled before the goal state is
                    // applied.
                    val hasEnabledTasks = taskAndGoalContainer.tasks.any { it.isEnabled }
                    activeTasksInteractor.setHasEnabledTasks(hasEnabledTasks)

                    refreshChildView()
                    applyGoalResult(taskAndGoalContainer)

                    val tasks = collectEnabledTasks()
                    val recommended = collectEmptyRecommended()
                    val tasksEmpty = tasks.isEmpty()
                    val recommendedEmpty = recommended.isEmpty()

                    // The visible tab decides which list is pushed. Both lists are computed on
                    // every load, so switching tabs later can reuse the cached container.
                    view?.let { view ->
                        if (tasksListShown) {
                            if (tasksEmpty && !emptyTasksShown) {
                                emptyTasksShown = true
                                todoAnalytics.trackEmptyTasks()
                            }
                            view.setEmptyTasksVisible(visible = tasksEmpty)
                            view.setItems(items = tasks)
                        } else {
                            if (recommendedEmpty && !emptyGoalsShown) {
                                emptyGoalsShown = true
                                todoAnalytics.trackEmptyGoals()
                            }
                            view.setEmptyGoalsVisible(recommendedEmpty)
                            view.setItems(recommended)
                        }
                    }

                    view?.setRecommended(tasks = taskAndGoalContainer.recommendedTasks)

                    val hiddenIds = preferences.hiddenTaskIds
                    // Counts recommended tasks not yet seen. For example, 5 recommended with 2
                    // already hidden gives 2 subtracted from 5, so 3 pending and active is set to
                    // false.
                    pendingCount =
                        taskAndGoalContainer.recommendedTasks.count { it.id !in hiddenIds }
                    activeTasksInteractor.setActive(pendingCount == 0)
                    view?.setPendingCount(count = pendingCount)

                    // With no recommended tasks, exactly one of the two banners is shown, chosen
                    // by the all-tasks-done preference, and active is forced to true after the
                    // pending-count call.
                    if (taskAndGoalContainer.recommendedTasks.isEmpty()) {
                        val allTasksDone = preferences.isAllTasksDone
                        view?.setNoTasksBannerVisible(visible = !allTasksDone)
                        view?.setNoGoalsBannerVisible(visible = allTasksDone)
                        todoAnalytics.trackNoTasksShown()
                        activeTasksInteractor.setActive(true)
                    } else {
                        view?.setNoTasksBannerVisible(visible = false)
                        view?.setNoGoalsBannerVisible(visible = false)
                    }

                    val isAutoTasksEnabled = child.isAutoTasksEnabled
                    // Disabled auto tasks also end with active set to true. Since these later
                    // calls only pass true, either condition overrides a false from the pending
                    // count.
                    if (!isAutoTasksEnabled) {
                        activeTasksInteractor.setActive(true)
                    }
                    view?.setAutoTasksEnabled(isAutoTasksEnabled)

                    view?.onListsUpdated()
                    view?.setProgressVisible(false)
                    // Opened only after the snapshot is stored, because openCloseGoalDialog looks
                    // the goal up there; clearing it stops later reloads from reopening the
                    // dialog.
                    if (pendingGoalId != null) {
                        openCloseGoalDialog(pendingGoalId!!)
                        pendingGoalId = null
                    }
                },
                { error ->
                    Logger2.error(error, "Failed to load task and goal")
                    // Failures keep the previous snapshot and only hide progress and show a
                    // mode-specific message.
                    view?.setProgressVisible(false)
                    view?.showError(this.buildTasksLoadErrorText(error))
                },
            ).also { tasksDisposable = it },
        )
    }

    /**
     * Refreshes the children and re-reads this child by id; if the lookup returns null the current
     * child object is kept.
     */
    private fun refreshChildData() {
        if (!needsChildRefresh) return

        childrenInteractor.refreshChildren()
        child = childrenInteractor.findChild(child.childId) ?: child
    }

    /**
     * Tasks and goals come from the same ActiveTasks result, and recommended tasks from the second
     * source.
     */
    private fun combineTaskData(
        allTasks: ActiveTasks,
        recommendedTasks: List<Task2>,
    ): TaskGoalContainer = TaskGoalContainer(
        recommendedTasks = recommendedTasks,
        tasks = allTasks.tasks,
        goals = allTasks.goals,
    )

    /**
     * Positions index into recommendedTasks. Positions past the list end give null tasks, which
     * are reported with id -1.
     */
    fun onVisibleRangeChanged(lastVisiblePosition: Int, lastFullyVisiblePosition: Int) {
        val container = taskGoalContainer ?: return
        val list = container.recommendedTasks

        val firstTask = list.getOrNull(lastVisiblePosition)
        val lastTask = list.getOrNull(lastFullyVisiblePosition)

        // A fully visible position of -1 means nothing is fully visible, so nothing is hidden or
        // tracked.
        if (lastFullyVisiblePosition > -1) {
            val lastIndex = lastFullyVisiblePosition
            // Every task up to and including the last fully visible one counts as seen. For
            // example, position 3 takes the first 4 tasks; if 2 of those ids were already stored,
            // 2 new ids are saved and pendingCount drops by 2.
            val tasksToHide = list.take(lastIndex + 1)

            val hiddenIds = preferences.hiddenTaskIds
            val idsToHide = tasksToHide.map { it.id }

            // Only ids not stored yet lower the pending counter
            val updatedHideIds = idsToHide.subtract(hiddenIds)

            for (id in updatedHideIds) {
                preferences.hideTaskId(id)
            }

            val dif = updatedHideIds.size

            pendingCount -= dif
            // The clamp keeps the counter at zero when more ids are hidden than were counted at
            // load time.
            if (pendingCount < 0) pendingCount = 0
            activeTasksInteractor.setActive(pendingCount == 0)
            view?.setPendingCount(pendingCount)

            val firstId = firstTask?.id ?: -1L
            val lastId = lastTask?.id ?: -1L

            // Analytics fire only when either end of the visible range changes.
            if (firstVisibleTaskId != firstId || lastVisibleTaskId != lastId) {
                firstVisibleTaskId = firstId
                lastVisibleTaskId = lastId

                todoAnalytics.trackVisibleRange(
                    firstTask = firstTask,
                    lastTask = lastTask,
                )
            }
        }
    }

    fun onBackPressed() {
        navigator?.resetNavigation()
    }

    fun onRetry() {
        reloadAll()
    }

    fun onScrollToTop() {
        navigator?.popBackStackTo(80)
    }

    fun showRefreshing() {
        view?.setSaveEnabled(enabled = true)
    }

    fun onReloadRequested() {
        loadTasks()
    }

    /**
     * Matches on both id and the key derived from activeFrom, so one task id with several active
     * dates resolves to the matching entry. Expects the attached view to be a Fragment.
     */
    fun onTaskClick(taskItem: TaskItem.ProgressTask) {
        val task = taskGoalContainer
            ?.tasks
            ?.firstOrNull {
                it.id == taskItem.id &&
                    it.key == taskItem.activeFrom.toTaskKey()
            }

        if (task != null) {
            todoAnalytics.trackTaskClick(task.id)

            EditTaskFragment.show(view as Fragment, task)
        }
    }

    fun onChildChanged() {
        child = childrenUtils.getChild()
        refreshChildView()
    }

    override fun attachView(view: TodoTasksView) {
        super.attachView(view)
        emptyTasksShown = false
        emptyGoalsShown = false
        // Reads the current child from childrenUtils rather than the field, so texts reflect the
        // latest selected child.
        val child = childrenUtils.getChild()
        if ("1" == child.getSetting("todoEnabled")) {
            reloadAll()
        } else {
            trackAutoTasksSetting()
            view.setSaveEnabled(enabled = true)
        }
        val isMale = child.isBoy
        val childName = child.name
        val appName: String = config.appName

        val todayText: String
        val tomorrowText: String

        // A missing or empty name picks neutral texts, and the info template then receives only
        // the app name. The gendered templates receive the child name first, then the app name.
        if (childName.isNullOrEmpty()) {
            val template = resourceWrapper.getString(R.string.tasks_info_card_neutral_text_new)
            val infoText = String.format(template, appName)
            view.setInfoText(infoText)
            todayText = resourceWrapper.getString(R.string.today_no_tasks_card_neutral_text)
            tomorrowText = resourceWrapper.getString(R.string.tomorrow_no_tasks_card_neutral_text)
        } else {
            if (isMale) {
                val template = resourceWrapper.getString(R.string.tasks_info_card_male_text_new)
                val infoText = String.format(template, childName, appName)
                view.setInfoText(infoText)
                val todayTemplate = resourceWrapper.getString(R.string.today_no_tasks_card_male_text)
                todayText = String.format(todayTemplate, childName)
                val tomorrowTemplate = resourceWrapper.getString(R.string.tomorrow_no_tasks_card_male_text)
                tomorrowText = String.format(tomorrowTemplate, childName)
            } else {
                val template = resourceWrapper.getString(R.string.tasks_info_card_female_text_new)
                val infoText = String.format(template, childName, appName)
                view.setInfoText(infoText)
                val todayTemplate =
                    resourceWrapper.getString(R.string.today_no_tasks_card_female_text)
                todayText = String.format(todayTemplate, childName)
                val tomorrowTemplate =
                    resourceWrapper.getString(R.string.tomorrow_no_tasks_card_female_text)
                tomorrowText = String.format(tomorrowTemplate, childName)
            }
        }

        view.setTodayText(todayText)
        view.setTomorrowText(tomorrowText)
        // Tip and banner stay hidden once their dismissal has been stored in preferences.
        view.setTipVisible(!preferences.isTipDismissed)
        view.setBannerVisible(!preferences.isBannerDismissed)
    }

    fun openTaskScreen() {
        navigator?.openScreenWithArguments(
            16,
            ChildTaskParams(
                child = child,
            ),
        )
    }

    fun openGoalDetails() {
        // Opens details for the first goal only, matching the goal shown in the banner; with no
        // goals it does nothing.
        val goal = taskGoalContainer?.goals?.firstOrNull()

        if (goal != null) {
            navigator?.openScreenWithArguments(
                79,
                GoalDetailsParams(goal),
            )
        }
    }

    /**
     * On success the cached snapshot is patched through onGoalClosedAction rather than reloaded.
     */
    fun closeGoal(goalId: Int) {
        todoRepository.completeGoal(goalId)
            .H(SchedulersProvider.io())
            .w(SchedulersProvider.ui())
            .q { view?.setProgressVisible(true) }
            .F(
                { onGoalClosedAction(goalId) },
                { throwable ->
                    Logger2.error(throwable, "Failed to close goal")
                    view?.setProgressVisible(false)
                    view?.showError(buildCloseGoalErrorText(throwable))
                },
            )
    }

    fun showEmptyState() {
        view?.displayEmptyState()
    }

    fun openAddTask() {
        navigator?.let { navigator ->
            val arguments = AddTaskArgs().apply {
                mode = TransactionType.ADD
                sourceFragment = view as? Fragment
            }
            navigator.openScreenWithArguments(13, arguments)
        }
    }

    fun onAddClicked() {
        // In tasks mode this opens add-task; otherwise it shows the empty state.
        if (tasksMode) {
            openAddTask()
        } else {
            showEmptyState()
        }
    }

    fun deleteTask(taskId: Long) {
        view?.setProgressVisible(visible = true)

        todoAnalytics.trackTaskDelete()

        // A successful delete triggers a full reload. Server failures are described by their
        // status code through the error text provider, and other failures by its default text.
        todoRepository.deleteTask(taskId)
            .H(SchedulersProvider.background())
            .w(SchedulersProvider.ui())
            .F(
                { reloadTasksAction() },
                { throwable ->
                    Logger2.error(throwable, "Failed to delete task")

                    val message = when (throwable) {
                        is ServerException ->
                            errorTextProvider.getErrorText(throwable.statusCode)
                        else -> errorTextProvider.getErrorText()
                    }

                    view?.setProgressVisible(visible = false)
                    view?.showError(message = message)
                },
            )
    }

    fun openGoal(
        goalId: Int,
        from: String,
    ) {
        // Nothing opens when the goal id is not in the cached snapshot.
        val goal = taskGoalContainer
            ?.goals
            ?.firstOrNull { it.id == goalId }
        goal?.let {
            navigator?.openScreenWithArguments(
                23,
                GoalArguments(
                    goal = it,
                    from = from,
                )

            )
        }
    }

    /**
     * Progress is shown before the request. On failure save is re-enabled so the user can retry;
     * on success onToggleCompleted handles the UI.
     */
    fun toggleTodo() {
        view?.setProgressVisible(visible = true)

        val childId = childrenUtils.getChild().childId

        addDisposable(
            todoRepository.toggleTodo(childId = childId)
                .H(SchedulersProvider.io())
                .w(SchedulersProvider.ui())
                .F(
                    { onToggleCompleted() },
                    { throwable ->
                        Logger2.error(throwable, "Failed to toggle todo")
                        view?.setProgressVisible(visible = false)
                        view?.setSaveEnabled(enabled = true)
                        val message = buildToggleErrorText(throwable)
                        view?.showError(message = message)
                    },
                ),
        )
    }

    fun openChildSettings() {
        // The child is passed serialized with a flag marking that settings were opened from the
        // task screen; the screen is shown only when the view is a Fragment.
        val arguments = Bundle().apply {
            putSerializable("EXTRA_CHILD", child)
            putBoolean("EXTRA_FROM_TASK", true)
        }

        if (view is Fragment) {
            navigator?.showScreen2(
                fragment = ChildChangeFragment().also { it.arguments = arguments },
                options = ScreenAnimation.ScreenAnimationBuilder().slideHorizontalOptions(),
                tag = "ChildSettingsFragment"
            )
        }
    }

    fun openPositiveParentingStart() {
        tracker.track(AnalyticsEvent.Empty("positive_parenting_start_button"))
        navigator?.let { navigator ->
            val arguments = ScreenArgs().apply {
                mode = TransactionType.ADD
            }
            navigator.openScreenWithArguments(48, arguments)
        }
    }

    fun onAddTaskAction() {
        openTaskScreen()
    }

    /**
     * Opens only when the goal is in the cached snapshot and the view is a Fragment, passing the
     * child's current points as an integer.
     */
    fun openCloseGoalDialog(goalId: Int) {
        val goal = taskGoalContainer
            ?.goals
            ?.firstOrNull { it.id == goalId }
        val fragment = view as? Fragment
        if (goal != null && fragment != null) {
            CloseGoalFragment.show(
                fragment = fragment,
                goal = goal,
                points = child.todoPoints.toFloat().toInt(),
            )
        }
    }

    fun openAddGoal() {
        val arguments = ParentScreen().apply {
            mode = TransactionType.ADD
            sourceFragment = view as? Fragment
        }
        navigator?.openScreenWithArguments(31, arguments)
    }

    fun openEditTask(task: Task2) {
        // A task not in recommendedTasks gives -1, which makes the range call do nothing.
        // Otherwise the opened task and all before it count as seen and lower the pending counter.
        val index = taskGoalContainer?.recommendedTasks?.indexOf(task) ?: -1
        onVisibleRangeChanged(index, index)

        todoAnalytics.trackTaskOpen(taskId = task.id)
        EditTaskFragment.show(view as Fragment, task)
    }

    /**
     * Acts only when switching from the goals tab. It reuses the cached snapshot without reloading
     * and fires the empty-tasks event at most once per attachment.
     */
    fun showTaskList() {
        if (!tasksListShown) {
            val tasks = collectEnabledTasks()
            val recommended = collectEmptyRecommended()

            val isTasksEmpty = tasks.isEmpty()
            val isRecommendedEmpty = recommended.isEmpty()

            view?.apply {
                setListVisible(
                    visible = true,
                    empty = isTasksEmpty
                )

                setEmptyStateVisible(visible = false, empty = isRecommendedEmpty)

                setTasks(tasks = tasks, empty = true)

                setTasksTabSelected(selected = true)
            }

            tasksListShown = true
            if (isTasksEmpty && !emptyTasksShown) {
                todoAnalytics.trackEmptyTasks()
                emptyTasksShown = true
            }
        }
    }

    /**
     * Mirror of showTaskList for switching to the goals tab: it shows the recommended list and the
     * empty-goals state, with its own once-per-attachment guard.
     */
    fun showGoalList() {
        if (tasksListShown) {
            val tasks = collectEnabledTasks()
            val recommended = collectEmptyRecommended()

            val isTasksEmpty = tasks.isEmpty()
            val isRecommendedEmpty = recommended.isEmpty()

            view?.apply {
                setEmptyStateVisible(visible = isRecommendedEmpty, empty = isRecommendedEmpty)
                setListVisible(visible = false, empty = isTasksEmpty)

                setGoals(goals = recommended, empty = true)

                setTasksTabSelected(selected = false)
            }

            tasksListShown = false
            if (isRecommendedEmpty && !emptyGoalsShown) {
                todoAnalytics.trackEmptyGoals()
                emptyGoalsShown = true
            }
        }
    }

    fun dismissTip() {
        // The dismissal is stored before hiding, so attachView keeps the tip hidden on later
        // attachments.
        preferences.markTipDismissed()
        view?.setTipVisibleAnimated(false, true)
    }

    fun dismissBanner() {
        preferences.markBannerDismissed()
        view?.setBannerVisible(false)
    }

    fun onEmptyAction() {
        view?.displayEmptyState()
    }
}
