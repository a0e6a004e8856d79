/*
 * Drives a parent's to-do screen for one child: it checks whether to-do is enabled, then loads the
 * child's tasks, goals and recommended tasks and shows them as today and tomorrow lists, a goal
 * card and a recommended strip. attach sets the card texts and either calls setup or shows the
 * disabled state. setup refreshes the child and calls load, which stores a TasksContainer that
 * most click handlers read later. Network calls run on background schedulers and their results are
 * applied on the main thread, while analytics, preference flags and the active-tasks interactor
 * are updated along the way.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

import android.os.Bundle

import androidx.fragment.app.Fragment

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.childSettings.ChildSettingsGenderActivity
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskAndGoalContainer
import org.nordatra.app.newarch.screen.closegoal.CloseGoalFragment
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.BaseTaskItem
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.serverDateFormatToDate
import org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals.toBaseTaskItems
import org.nordatra.app.newarch.screen.todo_parent.completedtasks.CompletedChildTaskArgument
import org.nordatra.app.newarch.screen.todo_parent.creategoal.CreateGoalArgument
import org.nordatra.app.newarch.screen.todo_parent.createtask.TodoTaskArgument
import org.nordatra.app.newarch.screen.todo_parent.edit_task.EditTaskFragment
import org.nordatra.app.newarch.screen.todo_parent.goal.screen.GoalArguments
import org.nordatra.app.newarch.screen.todo_parent.togglepopup.TogglePopupArguments
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.auth.ChildSettings
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.ChangeType
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils

import timber.log.Timber

/**
 * Presenter for ChildTaskAndGoalContract. Its state lives in the fields below. Until the first
 * load succeeds, the handlers that look items up in tasksAndGoalsContainer do nothing.
 */
class ChildTaskAndGoalPresenter(dependency: BasePresenterDependency,
                                private val preferences: Preferences,
                                private val todoRepository: TodoRepository,
                                private val childrenUtils: ChildrenUtils,
                                private val arg: ChildTasksAndGoalsArguments,
                                private val childrenInteractor: ChildrenInteractor,
                                private val errorTextProvider: ApiErrorTextProvider,
                                private val todoAnalytics: TodoAnalyticsFacade,
                                private val activeTasksInteractor: CurrentChildActiveTasksInteractor,
                                private val configProvider: ConfigProvider,
                                private val resourceWrapper: ResourceWrapper)
    : BasePresenter<ChildTaskAndGoalContract.View>(dependency), ChildTaskAndGoalContract.Presenter {

    companion object {
        /**
         * Request code that onChildIconClick passes to ChildSettingsGenderActivity.showForResult.
         */
        const val NAME_AND_AVATAR_REQUEST_CODE = 1
    }

    /**
     * Starts as the child from the arguments. load replaces it with a freshly synced copy, and
     * updateChild replaces it directly.
     */
    private var child : Child = arg.child
    /**
     * Goal whose close dialog opens once, right after the first successful load. The field is then
     * cleared so later reloads do not reopen the dialog.
     */
    private var selectedGoalId : Int? = arg.selectedGoalId
    private var shouldUpdateChild = true
    /**
     * When true, the add button creates a task instead of a goal, and load errors use the task
     * text instead of the goal text.
     */
    private var showAllTasks = true
    /**
     * Which tab is showing: true for today, false for tomorrow. load and the tab handlers use it
     * to decide which list to render.
     */
    private var isTodayTasksSelected = true
    /**
     * Guards that send each "no tasks" card analytics event at most once per attach. attach resets
     * both to false.
     */
    private var isTodayEmptyTaskCardTracked = false
    private var isTomorrowEmptyTaskCardTracked = false

    //current visible items before tracking scroll
    private var lastVisibleTaskId: Int = 0
    /**
     * Initial value 0 differs from the -1 used for "no item", so the first scroll report always
     * counts as a change and is tracked.
     */
    private var lastFullyVisibleTaskId: Int = 0

    /**
     * Number of recommended tasks not yet in the viewed set stored in preferences. load sets it,
     * and scrolling counts it down but never below 0.
     */
    private var unreadRecommendedCount: Int = 0

    /**
     * Latest loaded data. It is replaced as a whole by load and by closeGoal, and is never mutated
     * in place.
     */
    private var tasksAndGoalsContainer: TasksContainer? = null

    override fun attach(view: ChildTaskAndGoalContract.View) {
        super.attach(view)
        // The empty-card flags are cleared on every attach, so each time the screen attaches it
        // can report an empty today or tomorrow card once more.
        isTodayEmptyTaskCardTracked = false
        isTomorrowEmptyTaskCardTracked = false

        val selectedChild = childrenUtils.getSelectedChild()
        // When to-do is disabled, nothing is loaded. Only the disabled state is shown, until
        // enableTodo or onRefresh calls setup.
        if (ChildSettings.isToDoEnabled(selectedChild)) {
            setup()
        } else {
            trackDisabledScreen()
            view.showDisableTodoState(true)
        }

        val isBoy = selectedChild.isBoy
        val selectedChildName = selectedChild.name

        val appName = configProvider.config.childAppName

        // Picks neutral, male or female texts. A null or empty name falls back to the neutral
        // texts, which take only the app name. The named texts take the child's name first and
        // then the app name.
        if (selectedChildName.isNullOrEmpty()) {
            val hint = String.format(resourceWrapper.getString(R.string.tasks_info_card_neutral_text_new), appName)
            view.setInfoCardText(hint)
            view.setNoTasksTodayCardText(resourceWrapper.getString(R.string.today_no_tasks_card_neutral_text))
            view.setNoTasksTomorrowCardText(resourceWrapper.getString(R.string.tomorrow_no_tasks_card_neutral_text))
        } else if (isBoy) {
            val hint = String.format(resourceWrapper.getString(R.string.tasks_info_card_male_text_new), selectedChildName, appName)
            view.setInfoCardText(hint)


            val cardText = String.format(resourceWrapper.getString(R.string.today_no_tasks_card_male_text), selectedChildName)
            view.setNoTasksTodayCardText(cardText)


            val cardText2 = String.format(resourceWrapper.getString(R.string.tomorrow_no_tasks_card_male_text), selectedChildName)
            view.setNoTasksTomorrowCardText(cardText2)
        } else {
            val hint = String.format(resourceWrapper.getString(R.string.tasks_info_card_female_text_new), selectedChildName, appName)
            view.setInfoCardText(hint)

            val cardText = String.format(resourceWrapper.getString(R.string.today_no_tasks_card_female_text), selectedChildName)
            view.setNoTasksTodayCardText(cardText)

            val cardText2 = String.format(resourceWrapper.getString(R.string.tomorrow_no_tasks_card_female_text), selectedChildName)
            view.setNoTasksTomorrowCardText(cardText2)
        }

        // Cards the user dismissed earlier stay hidden, because onCloseInfoCardClicked and
        // onCloseRecommendedInfoCard store those flags in preferences.
        view.setInfoCardVisibility(!preferences.isTodoInfoClosed())
        view.setRecommendedInfoCardVisibility(!preferences.isRecommendedClosed())
    }

    override fun backOnClicked() {

        navigator?.goBack()
    }

    override fun taskSelected(taskItem: BaseTaskItem.Task) {
        // A task is matched on both id and activeFrom, with the item's server-format date parsed
        // back for the comparison, so an entry sharing the id but having another date is not
        // picked. If nothing matches, nothing opens.
        val selectedTask = tasksAndGoalsContainer?.tasks?.firstOrNull { it.id == taskItem.id && it.activeFrom == serverDateFormatToDate(taskItem.activeFrom) }

        selectedTask?.let {
            todoAnalytics.trackAssignedTaskOpened(it.id)
            EditTaskFragment.show(view as Fragment, it)
        }
    }

    override fun createNewTaskSelected() {
        if (showAllTasks) {
            createNewTask()
        } else {
            createNewGoal()
        }
    }

    override fun childLayoutClicked() {
        // Opens the completed tasks screen for the current child. onClickApproveTask reuses this
        // handler.
        navigator?.showScreen(16, CompletedChildTaskArgument(child))
    }

    override fun reload() {
        load()
    }

    override fun onChildIconClick() {
        val args = Bundle()
        args.putSerializable("EXTRA_CHILD", child)
        args.putBoolean("EXTRA_FROM_TASK", true)
        (view as? Fragment)?.let {
            ChildSettingsGenderActivity.showForResult(it, args, NAME_AND_AVATAR_REQUEST_CODE)
        }
    }

    override fun onClickGoal(goalId: Int) {
        val selectedGoal = tasksAndGoalsContainer?.goals?.firstOrNull { it.id == goalId }
        val childView = view as? Fragment

        if (selectedGoal != null && childView != null) {
            CloseGoalFragment.show(childView, selectedGoal, child.todoPoints.toFloat().toInt())
        }
    }

    override fun onClickTodayTasks() {
        // Does nothing if today is already selected. Otherwise it renders the cached today list
        // and updates both empty cards without reloading.
        if (!isTodayTasksSelected) {
            val todayTasks = getTodayTasks()
            val tomorrowTasks = getTomorrowTasks()

            val isTodayEmpty = todayTasks.isEmpty()
            val isTomorrowEmpty = tomorrowTasks.isEmpty()

            view?.apply {
                setTodayNoTaskCardVisibility(isTodayEmpty, isTodayEmpty)
                setTomorrowNoTaskCardVisibility(false, isTomorrowEmpty)
                showTodayTasks(todayTasks, true)
                selectTodayTomorrowState(true)
            }
            isTodayTasksSelected = true
            // Fires the empty-today analytics event only on the first empty showing since attach.
            if (isTodayEmpty && !isTodayEmptyTaskCardTracked) {
                todoAnalytics.trackNoTasksTodayCardShowed()
                isTodayEmptyTaskCardTracked = true
            }
        }
    }

    override fun onClickTomorrowTasks() {
        // Mirror of onClickTodayTasks: it acts only when switching away from today, and it renders
        // the cached tomorrow list.
        if (isTodayTasksSelected) {
            val todayTasks = getTodayTasks()
            val tomorrowTasks = getTomorrowTasks()

            val isTodayEmpty = todayTasks.isEmpty()
            val isTomorrowEmpty = tomorrowTasks.isEmpty()

            view?.apply {
                setTomorrowNoTaskCardVisibility(isTomorrowEmpty, isTomorrowEmpty)
                setTodayNoTaskCardVisibility(false, isTodayEmpty)
                showTomorrowTasks(tomorrowTasks, true)
                selectTodayTomorrowState(false)
            }
            isTodayTasksSelected = false
            if (isTomorrowEmpty && !isTomorrowEmptyTaskCardTracked) {
                todoAnalytics.trackNoTasksTomorrowCardShowed()
                isTomorrowEmptyTaskCardTracked = true
            }
        }
    }

    private fun getTodayTasks(): List<BaseTaskItem> {
        // Today's list also contains every task whose completed list is not empty, whatever its
        // day. Returns an empty list before the first load.
        return tasksAndGoalsContainer?.tasks?.filter { it.isTodayTask || it.completed.isNotEmpty() }?.toBaseTaskItems() ?: emptyList()
    }

    private fun getTomorrowTasks(): List<BaseTaskItem> {
        // Tomorrow's list leaves out tasks with a non-empty completed list, so a completed
        // tomorrow task shows only under today.
        return tasksAndGoalsContainer?.tasks?.filter { it.isTomorrowTask }?.filter { it.completed.isEmpty() }?.toBaseTaskItems() ?: emptyList()
    }

    override fun onCloseInfoCardClicked() {
        preferences.setTodoInfoClosed()
        view?.setInfoCardVisibility(false, true)
    }

    override fun onClickRecommendedTask(task: Task) {
        // indexOf gives -1 for a task not in the recommended list. In that case the scroll handler
        // below skips its whole body, and the task still opens.
        val position = tasksAndGoalsContainer?.recommendedTasks?.indexOf(task) ?: -1
        // The tapped position counts as both last visible and last fully visible, so opening a
        // task marks it and every task before it as viewed.
        onRecommendedTaskScrolled(position, position)
        task.let {
            todoAnalytics.trackRecommendedTaskOpened(it.id)
            EditTaskFragment.show(view as Fragment, it)
        }
    }

    override fun onCloseRecommendedInfoCard() {
        preferences.setRecommendedClosed()
        view?.setRecommendedInfoCardVisibility(false)
    }

    override fun onRecommendedTaskScrolled(lastVisiblePosition: Int, lastFullyVisiblePosition: Int) {
        // Returns at once if no data is loaded yet. Out-of-range positions give null items through
        // getOrNull, whose ids are then reported as -1.
        val allTasks = tasksAndGoalsContainer?.recommendedTasks ?: return

        val lastVisibleItem = allTasks.getOrNull(lastVisiblePosition)
        val lastVisibleTaskFull = allTasks.getOrNull(lastFullyVisiblePosition)

        // Every task from index 0 up to the last fully visible index counts as viewed. Example: a
        // fully visible index of 2 takes 3 ids; if one of them is already in preferences, 2 new
        // ids are stored and an unread count of 5 drops to 3.
        if (lastFullyVisiblePosition > -1) {
            val prevViewed = preferences.getRecommendedTaskViewed()
            val lastViewed = allTasks.take(lastFullyVisiblePosition + 1).map { it.id }
            val newViewed = lastViewed.subtract(prevViewed)

            newViewed.forEach { preferences.addRecommendedTaskViewed(it) }

            unreadRecommendedCount -= newViewed.size
            // Clamped at zero, because the count was computed at load time and the viewed set can
            // hold ids beyond that count.
            if (unreadRecommendedCount < 0) {
                unreadRecommendedCount = 0
            }
            // The interactor learns that recommended tasks are fully watched only when the unread
            // count reaches zero.
            activeTasksInteractor.setRecommendedTasksWatched(unreadRecommendedCount == 0)
            view?.showUnreadRecommendedCount(unreadRecommendedCount)

            val visibleId = lastVisibleItem?.id ?: -1
            val fullyVisibleTaskId = lastVisibleTaskFull?.id ?: -1

            // Scroll analytics fire only when either tracked id changes, so repeated callbacks at
            // the same position send no event.
            if (lastVisibleTaskId != visibleId || lastFullyVisibleTaskId != fullyVisibleTaskId) {
                lastVisibleTaskId = visibleId
                lastFullyVisibleTaskId = fullyVisibleTaskId
                todoAnalytics.trackRecommendedScroll(lastVisibleItem, lastVisibleTaskFull)
            }
        }
    }

    override fun editOrDeleteGoal(goalId: Int, from: String) {
        val goal = tasksAndGoalsContainer?.goals?.firstOrNull { it.id == goalId }

        if (goal != null) {
            // Edits only goals present in the loaded data. The from value is passed along
            // unchanged.
            navigator?.showScreen(23, CreateGoalArgument(goal, from))
        }
    }

    override fun closeGoal(goalId: Int) {
        todoRepository.closeGoal(goalId)
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress(true) }
                .subscribe({
                    view?.showProgress(false)
                    // On success the local data is patched and not reloaded. The closed goal is
                    // removed, and the goal's requiredPoints are taken off the child through the
                    // interactor before the child info is redrawn.
                    tasksAndGoalsContainer?.let { taskAndGoalContainer ->

                        //remove closed goal
                        val goals = taskAndGoalContainer.goals.toMutableList()
                        val closedGoalIndex = goals.indexOfFirst { it.id == goalId }
                        if (closedGoalIndex != -1) {
                            val closedGoal = goals.removeAt(closedGoalIndex)

                            childrenInteractor.removeTodoPointsFromChild(child, closedGoal.requiredPoints)

                            updateChildInfo()
                        }

                        // The container is rebuilt with the goal list minus the closed goal, and
                        // the recommended and task lists are kept. The task list is redrawn
                        // through prepareTasks, and the goal card switches to the no-goal state.
                        val newContainer = TasksContainer(taskAndGoalContainer.recommendedTasks, taskAndGoalContainer.tasks, goals)
                        tasksAndGoalsContainer = newContainer

                        val tasks = prepareTasks(newContainer)

                        view?.showTodayTasks(tasks)
                        view?.showNoGoalState()
                        // Marks the goal as unset and the reward as given in the interactor. These
                        // are the opposite values to those updateGoal sets for a finished goal.
                        activeTasksInteractor.setGoalUnset(true)
                        activeTasksInteractor.setRewardGiven(true)
                    }

                }, {
                    // Failures map to close-goal, network or common text through
                    // getErrorMessageToCloseGoal.
                    Timber.e(it, "Failed to close goal")
                    view?.showProgress(false)
                    view?.showToastError(getErrorMessageToCloseGoal(it))
                })
    }

    override fun createNewTask() {
        navigator?.apply {
            // Opens the add-task screen with this view as its target fragment, or with a null
            // target when the view is not a Fragment.
            showScreen(13, TodoTaskArgument().also {
                it.changeType = ChangeType.ADD
                it.targetFragment = view as? Fragment
            })
        }
    }

    override fun deleteTask(taskId: Int) {
        // Progress is shown before the request starts. On success, load runs again and hides
        // progress when it finishes.
        view?.showProgress(true)
        todoAnalytics.trackAssignedTaskDeleted()
        todoRepository.removeTask(taskId)
                .subscribeOn(LocalSchedulers.io())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    load()
                }, {
                    Timber.e(it, "Failed to delete task")
                    // A ServerException picks its text by the server status code. Any other error
                    // uses the provider's default text.
                    val errorMessage = if (it is ServerException) {
                        errorTextProvider.getTextForCode(it.statusCode)
                    } else {
                        errorTextProvider.getTextForCode()
                    }
                    view?.showProgress(false)
                    view?.showToastError(errorMessage)
                })
    }

    override fun createNewGoal() {
        view?.openCreateGoalScreen()
    }

    override fun onClickHelpButton() {
        navigator?.showScreen(31, TogglePopupArguments().apply {
            changeType = ChangeType.ADD
            targetFragment = view as? Fragment
        })
    }

    override fun onTodoDisabled() {
        view?.showDisableTodoState(true)
    }

    override fun onRefresh() {
        setup()
    }

    /**
     * Sends the toggle request for the selected child, not the child field. A null childId throws
     * at the !! before any request is made.
     */
    override fun enableTodo() {
        view?.showProgress(true)
        val childId = childrenUtils.getSelectedChild().childId
        val disposable = todoRepository.toggleTodoEnableState(childId!!)
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    // On success the disabled overlay is hidden and setup loads the screen. On
                    // failure the overlay stays visible and a message is shown.
                    view?.showProgress(false)
                    view?.showDisableTodoState(false)
                    setup()
                }, {
                    Timber.e(it, "Failed to toggle todo")
                    view?.showProgress(false)
                    view?.showDisableTodoState(true)
                    view?.showToastError(getCommonErrorMessage(it))
                })
        // The subscription is handed to disposeOnCleared.
        disposeOnCleared(disposable)
    }

    override fun onClickApproveTask() {
        childLayoutClicked()
    }

    override fun onClickAddAwards() {
        analytics.track(AnalyticsEvent.Empty("positive_parenting_start_button"))
        navigator?.showScreen(48, Arguments().also {
            it.changeType = ChangeType.ADD
        })
    }

    override fun updateChild(child: Child) {
        // Replaces the child used for display, goal closing and navigation, then redraws only the
        // child info and not the task lists.
        this.child = child
        updateChildInfo()
    }

    private fun trackDisabledScreen() {
        val selectedChild = childrenUtils.getSelectedChild()
        val autoTasks = if (selectedChild.isAutoTasksEnabled) "1" else "0"
        analytics.track(AnalyticsEvent.Map("Tasks_main_screen_setting", mapOf("todoenable" to "0", "autotasks" to autoTasks)))
    }

    private fun setup() {
        // The child info is drawn first with the current data, then refreshed again after load
        // returns a synced child.
        updateChildInfo()
        load()
    }

    private fun load() {
        // Runs first, on the networking scheduler: it forces a children sync and refetches this
        // child by id, keeping the current child if the lookup returns null. A null childId throws
        // here and goes to the error handler.
        Completable.fromCallable {
            if (shouldUpdateChild) {
                childrenInteractor.forceUpdateSync()
                child = (childrenInteractor.getChildById(child.childId!!) ?: child)
            }
        }.andThen(
                Single.zip(
                        todoRepository.getAllTaskAndGoals(arg.child.childId!!),
                        todoRepository.getRecommendedTasks(arg.child.childId!!),
                        BiFunction<TaskAndGoalContainer, List<Task>, TasksContainer> { taskAndGoals, recommendedTasks ->
                            TasksContainer(recommendedTasks, taskAndGoals.tasks, taskAndGoals.goals)
                        })
        ).subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .doOnSubscribe { view?.showProgress(true) }
                .subscribe({ container ->
                    this.tasksAndGoalsContainer = container

                    // Lets the interactor know whether any task still awaits acceptance.
                    val anyUnaccepted = container.tasks.any { !it.accepted }
                    activeTasksInteractor.setAnyUnacceptedTasks(anyUnaccepted)

                    // The container must be stored before this point, because getTodayTasks and
                    // getTomorrowTasks read the field and not the local value.
                    updateChildInfo()
                    updateGoal(container)

                    val todayTasks = getTodayTasks()
                    val tomorrowTasks = getTomorrowTasks()
                    val isTodayEmpty = todayTasks.isEmpty()
                    val isTomorrowEmpty = tomorrowTasks.isEmpty()
                    view?.apply {
                        // Only the selected tab's list is rendered, and its empty-card event is
                        // sent at most once per attach.
                        if (isTodayTasksSelected) {
                            if (isTodayEmpty && !isTodayEmptyTaskCardTracked) {
                                isTodayEmptyTaskCardTracked = true
                                todoAnalytics.trackNoTasksTodayCardShowed()
                            }
                            setTodayNoTaskCardVisibility(isTodayEmpty)
                            showTodayTasks(todayTasks)
                        } else {
                            if (isTomorrowEmpty && !isTomorrowEmptyTaskCardTracked) {
                                isTomorrowEmptyTaskCardTracked = true
                                todoAnalytics.trackNoTasksTomorrowCardShowed()
                            }
                            setTomorrowNoTaskCardVisibility(isTomorrowEmpty)
                            showTomorrowTasks(tomorrowTasks)
                        }
                    }

                    view?.showRecommendedTasks(container.recommendedTasks)
                    val viewedRecommendedTasks = preferences.getRecommendedTaskViewed()
                    // Unread count is the number of recommended tasks whose id is not in the
                    // viewed set. Example: 4 tasks with 1 already viewed gives 3.
                    unreadRecommendedCount = container.recommendedTasks.filter { !viewedRecommendedTasks.contains(it.id) }.count()
                    activeTasksInteractor.setRecommendedTasksWatched(unreadRecommendedCount == 0)
                    view?.showUnreadRecommendedCount(unreadRecommendedCount)

                    // With no recommended tasks, one of two empty variants is shown, chosen by
                    // whether recommended tasks were ever added. The strip then counts as watched.
                    if (container.recommendedTasks.isEmpty()) {
                        val noRecommendedTasksAdded = !preferences.isRecommendedTasksAdded()
                        view?.showEmptyRecommended(noRecommendedTasksAdded)
                        view?.showTomorrowEmptyRecommended(!noRecommendedTasksAdded)
                        todoAnalytics.trackNoRecommendedTasksCardShowed()

                        activeTasksInteractor.setRecommendedTasksWatched(true)
                    } else {
                        view?.showEmptyRecommended(false)
                        view?.showTomorrowEmptyRecommended(false)
                    }

                    val autoTasksEnabled = child.isAutoTasksEnabled
                    // When auto tasks are off, the recommended layout is hidden and counts as
                    // watched, whatever the unread count.
                    if (!autoTasksEnabled) {
                        activeTasksInteractor.setRecommendedTasksWatched(true)
                    }
                    view?.showRecommendedLayout(autoTasksEnabled)

                    view?.showParentLayout()
                    view?.showProgress(false)

                    // Opens the goal passed in the arguments once, after its data is available.
                    if (selectedGoalId != null) {
                        onClickGoal(selectedGoalId!!)
                        selectedGoalId = null
                    }
                }, {
                    // Errors from the sync or from either request of the zip end here. The error
                    // text comes from getErrorMessage.
                    Timber.e(it, "Failed to load task and goal")
                    view?.showProgress(false)
                    view?.showToastError(getErrorMessage(it))
                })
    }

    private fun updateGoal(container: TasksContainer) {
        // Only the first goal is considered.
        val goal = container.goals.firstOrNull()

        if (goal == null) {
            activeTasksInteractor.setGoalUnset(true)
            view?.showNoGoalState()
        } else {
            val currentPoints = goal.currentPoints

            // A goal counts as finished when currentPoints is set and at least requiredPoints.
            // Example: 50 of 50 is finished, while null points show as in progress at 0.
            if (currentPoints != null && currentPoints >= goal.requiredPoints) {
                activeTasksInteractor.setGoalUnset(false)
                activeTasksInteractor.setRewardGiven(false)
                view?.showFinishedGoalState(goal)
            } else {
                activeTasksInteractor.setGoalUnset(false)
                view?.showGoalInProgressState(currentPoints ?: 0, goal.requiredPoints, goal.title, goal.motivationMessage)
            }
        }
    }

    override fun onCreateGoalClicked() {
        view?.openCreateGoalScreen()
    }

    override fun clickOnGoalLayout() {
        // Opens the goal screen for the first loaded goal, if there is one.
        val goal = tasksAndGoalsContainer?.goals?.firstOrNull()

        if (goal != null) {
            navigator?.showScreen(79, GoalArguments(goal))
        }
    }

    override fun onTasksHistoryClicked() {
        navigator?.showScreen(80)
    }

    private fun prepareTasks(taskAndGoalContainer: TasksContainer): List<BaseTaskItem> {
        val tasks = mutableListOf<BaseTaskItem>()
        // The unaccepted count is read from the selected child in childrenUtils. When it is
        // positive, a single header item carrying the count goes before all tasks. Example: 2
        // gives UnApproveTask(2) followed by every task, with no today or tomorrow filter.
        val unapproveQuantity = childrenUtils.getSelectedChild().unacceptedTasksQuantity

        if (unapproveQuantity > 0) {
            tasks.add(BaseTaskItem.UnApproveTask(unapproveQuantity))
        }

        taskAndGoalContainer.tasks.toBaseTaskItems().let {
            tasks.addAll(it)
        }

        return tasks
    }

    private fun getErrorMessage(e: Throwable): String {
        // Server errors get load-failed text, which is the task or goal variant depending on
        // showAllTasks. Connect, timeout and unknown-host errors get the network text, and
        // everything else gets the common text.
        val errorTextId = if (showAllTasks) R.string.task_load_failed else R.string.goal_load_failed
        return when {
            e is ServerException -> context.getString(errorTextId)
            e is ConnectException ||
                    e is SocketTimeoutException ||
                    e is UnknownHostException -> context.getString(R.string.app_error_network)
            else -> context.getString(R.string.app_error_common)
        }
    }

    private fun updateChildInfo() {
        view?.showChildInfo(child)
    }

    private fun getErrorMessageToCloseGoal(e: Throwable): String =
            when {
                e is ServerException -> context.getString(R.string.close_goal_failed_close)
                e is ConnectException ||
                        e is SocketTimeoutException ||
                        e is UnknownHostException -> context.getString(R.string.app_error_network)
                else -> context.getString(R.string.app_error_common)
            }

    /**
     * Unlike the other mappers, it shows the server's own errorMessage when present and falls back
     * to the common text when it is null.
     */
    private fun getCommonErrorMessage(e: Throwable) = when {
        e is ServerException -> e.errorMessage
                ?: context.getString(R.string.app_error_common)
        e is ConnectException ||
                e is SocketTimeoutException ||
                e is UnknownHostException -> context.getString(R.string.app_error_network)
        else -> context.getString(R.string.app_error_common)
    }

    /**
     * Immutable snapshot of one load: recommended tasks, assigned tasks and goals.
     */
    private class TasksContainer(val recommendedTasks: List<Task>, val tasks: List<Task>, val goals: List<Goal>)
}
