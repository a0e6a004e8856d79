/*
 * Drives the screen for creating a new task or editing an existing one. On attach it copies a
 * passed task into the mutable State, then loads rewards, colors and icon pages from the
 * repository. View callbacks update State field by field, and createOrUpdateTask validates State
 * before adding a task for the selected child or sending an update. Colors and icons loaded here
 * are cached in fields and handed to the icon dialog later. Every repository result is observed on
 * the main thread and registered with disposeOnCleared.
 */
package org.nordatra.app.newarch.screen.todo_parent.createtask

import android.content.Context
import android.graphics.Color
import java.util.Date
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.DayOfWeek
import org.nordatra.app.newarch.model.todo.Task
import unnamed.TaskDuration
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.block.BlockUi
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardUI
import org.nordatra.app.newarch.screen.todo_parent.views.colors.ColorUI
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.getHexColorString
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.utils.CalendarUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * task is null when creating and non-null when editing; that choice decides what attach shows,
 * whether delete does anything, and whether saving adds or updates.
 */
class CreateTaskPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val childUtils: ChildrenUtils,
    private val errorTextProvider: ApiErrorTextProvider,
    private val task: Task?,
    private val canEdit: Boolean
) : BasePresenter<CreateTaskContract.View>(dependency),
    CreateTaskContract.Presenter {

    /**
     * Holds the form values read when saving; it starts from the State defaults, or from task once
     * attach runs.
     */
    private val state = State()
    /**
     * Filled by loadSettings; until that request succeeds, the icon dialog receives empty lists.
     */
    private val colors = mutableListOf<ColorUI>()
    /**
     * Each inner list is one page of at most ICONS_PER_PAGE icon URLs.
     */
    private val icons = mutableListOf<List<String>>()

    /**
     * Tracked once per presenter instance, in edit mode as well as create mode.
     */
    init {
        analytics.track(AnalyticsEvent.Empty("screen_task_new"))
    }

    override fun attach(view: CreateTaskContract.View) {
        super<BasePresenter>.attach(view)
        view.enableEdit(canEdit)
        if (task != null) {
            view.showTask(task)
            view.enableDoneButton(true)

            // applyFrom must run before setupActiveFromDate and setupRepeatDay, since both read
            // state.activeFrom, state.repeat and state.dayRepeat.
            state.applyFrom(task)
            setupActiveFromDate(state.activeFrom)
            setupRepeatDay()
        } else {
            // A new task has no field values to show, so only the icon block is painted, with the
            // same defaults State starts with.
            view.updateChangeIconBlock(DEFAULT_ICON, Color.parseColor(DEFAULT_COLOR))
        }

        // Runs in both modes, so the settings request is started again on every attach.
        loadSettings(view)
    }

    private fun loadSettings(view: CreateTaskContract.View) {
        view.showProgress(true)
        todoRepository.getTaskSettings()
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({ settings ->
                val rewards = settings.rewards.map { RewardUI(it, false, false) }
                    .toMutableList()
                // When editing, the task's reward is marked selected if the server list contains
                // it. Otherwise it is appended as an extra entry with the third flag set, so the
                // current value is still offered.
                task?.let { task ->
                    val currentReward = rewards.firstOrNull { it.reward == task.reward }
                    if (currentReward != null) {
                        currentReward.isSelected = true
                    } else {
                        rewards.add(RewardUI(task.reward, false, true))
                    }
                }
                view.setRewards(rewards)

                val colorsUI = settings.colors.map { ColorUI(it, false) }
                    .toMutableList()
                // Only the first color is preselected; an empty color list leaves nothing
                // selected.
                colorsUI.firstOrNull()?.selected = true
                colors.clear()
                colors.addAll(colorsUI)

                // icons are split into pages for the picker
                val iconPages = settings.icons.chunked(ICONS_PER_PAGE)
                // For example, 45 icons give pages of 20, 20 and 5.
                icons.clear()
                icons.addAll(iconPages)

                view.showProgress(false)
            }, {
                // On failure no rewards are set, and the cached colors and icons keep their
                // previous contents.
                view.showProgress(false)
                Timber.e(it, "Can't load task settings")
            }).disposeOnCleared()
    }

    /**
     * Dates before today are moved forward to now, while an earlier time on the current day is
     * kept as is. For example, picking yesterday stores the current date and time and shows the
     * today label.
     */
    private fun setupActiveFromDate(actualDate: Date) {
        val now = Date()
        val isNow = CalendarUtils.isSameDay(now, actualDate)
        val activeFromDate = if (actualDate.before(now) && !isNow) now else actualDate
        state.activeFrom = activeFromDate
        // The label is today, tomorrow, or the short weekday name followed by a comma and the date
        // in the country format.
        val dateString = when {
            CalendarUtils.isToday(activeFromDate) -> {
                context.getString(R.string.todo_parent_date_today)
            }
            CalendarUtils.isTomorrow(activeFromDate) -> {
                context.getString(R.string.todo_parent_date_tomorrow)
            }
            else -> {
                context.getString(DayOfWeek.dayOfWeek(activeFromDate).shortName) +
                    ", " + CalendarUtils.getSimpleDateFormatForCountry().format(activeFromDate)
            }
        }
        view?.setStartDate(dateString)
    }

    override fun addDescription() {
        view?.enableDescription(true)
    }

    override fun addDateAndRepeat() {
        view?.enableDateRepeat(true)
    }

    /**
     * Showing the repeat block switches to weekly repeat; hiding it sets NONE but leaves the
     * chosen days in State.
     */
    override fun onChangeRepeatVisibility(shouldVisible: Boolean) {
        if (shouldVisible) {
            state.repeat = TaskRepeat.WEEK
            state.dayRepeat = state.dayRepeat.ifEmpty { emptyList() }
        } else {
            state.repeat = TaskRepeat.NONE
        }
        setupRepeatDay()
    }

    override fun onClickStartDate() {
        view?.showDatePicker(Date(), state.activeFrom)
    }

    override fun onDateSelected(date: Date) {
        setupActiveFromDate(date)
    }

    /**
     * Each block is matched to a DayOfWeek by comparing its titleRes with shortName; a block that
     * matches no day is taken as MONDAY.
     */
    override fun onSelectRepeatDayItem(blocks: List<BlockUi>) {
        val dayRepeat = blocks.map {
            DayOfWeek.values().firstOrNull { day ->
                day.shortName == it.titleRes
            } ?: DayOfWeek.MONDAY
        }
        state.dayRepeat = dayRepeat
    }

    /**
     * The done button is enabled only for a title that is not blank; for example, three spaces
     * keep it disabled.
     */
    override fun setTaskTitle(title: String) {
        state.name = title
        view?.enableDoneButton(title.isNotBlank())
    }

    override fun setTaskDescription(description: String) {
        state.description = description
    }

    /**
     * Checks run in order, and the first failure shows its message and stops. The order is:
     * missing icon or color, then a reward of -1 meaning none chosen, then weekly repeat with no
     * days.
     */
    override fun createOrUpdateTask(reward: Int) {
        if (state.iconUrl.isEmpty() || state.color.isEmpty()) {
            view?.showError(context.getString(R.string.toast_no_photo_selected))
            return
        }
        if (reward == -1) {
            view?.showError(context.getString(R.string.toast_no_reward_selected))
            return
        }
        if (state.repeat == TaskRepeat.WEEK && state.dayRepeat.isEmpty()) {
            view?.showError(context.getString(R.string.create_task_select_day_toast))
            return
        }

        val task = task
        if (task != null) {
            updateTask(task, reward)
        } else {
            saveTask(reward)
        }
    }

    override fun onClickSelectIcons() {
        view?.showSelectIconsAndColorDialog(icons, colors)
    }

    /**
     * State keeps the hex string for saving, while the view is given the integer color.
     */
    override fun colorAndIconSelected(color: ColorUI, iconUrl: String) {
        state.iconUrl = iconUrl
        state.color = color.hexColor
        view?.updateChangeIconBlock(iconUrl, color.color)
    }

    /**
     * Progress is shown before the task is built and is hidden only on failure; on success the
     * screen closes.
     */
    private fun saveTask(reward: Int) {
        view?.showProgress(true)

        // A new task is sent with zeros and empty strings in the fields State does not hold and
        // null for the second date; only the form values come from State.
        val newTask = Task(
            0,
            0,
            false,
            reward,
            state.name,
            state.description,
            state.iconUrl,
            state.color,
            "",
            "",
            "",
            state.activeFrom,
            null,
            state.duration,
            state.repeat,
            state.dayRepeat,
            "",
            true
        )
        analytics.track(AnalyticsEvent.Empty("task_new"))
        // Requires a selected child with a non-null childId; otherwise the !! throws before any
        // request is made.
        val id = childUtils.getSelectedChild().childId!!
        todoRepository.addTask(newTask, id)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                analytics.track(AnalyticsEvent.Empty("task_new_success"))
                view?.closeSuccess()
            }, { e ->
                Timber.e(e, "Could not create task")
                view?.showProgress(false)
                view?.showError(context.getString(R.string.app_error_network))
            }).disposeOnCleared()
    }

    /**
     * Keeps the old task's id, canBeChangedByChild, completed, resultImage and ext, and replaces
     * the editable fields with State values, passing state.activeFrom in both date positions.
     */
    private fun updateTask(oldTask: Task, reward: Int) {
        view?.showProgress(true)
        val task = Task(
            oldTask.id,
            0,
            oldTask.canBeChangedByChild,
            reward,
            state.name,
            state.description,
            state.iconUrl,
            state.color,
            "",
            oldTask.completed,
            oldTask.resultImage,
            state.activeFrom,
            state.activeFrom,
            state.duration,
            state.repeat,
            state.dayRepeat,
            oldTask.ext,
            true
        )
        // If the rebuilt task equals the old one by Task's equals, no request is sent and the view
        // closes through close instead of closeSuccess.
        if (oldTask != task) {
            todoRepository.updateTask(task)
                .subscribeOn(LocalSchedulers.io())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    view?.closeSuccess()
                }, { e ->
                    val errorText = if (e is ServerException) {
                        // A server error gets the message for its status code; any other error
                        // gets the provider's default message.
                        this.errorTextProvider.getTextForCode(e.statusCode)
                    } else {
                        this.errorTextProvider.getTextForCode()
                    }
                    view?.showProgress(false)
                    view?.showError(errorText)
                })
                .disposeOnCleared()
        } else {
            view?.close()
        }
    }

    /**
     * Does nothing in create mode, since there is no task id to remove.
     */
    override fun onClickDeleteTask() {
        val task = task ?: return
        view?.showProgress(true)
        todoRepository.removeTask(task.id)
            .subscribeOn(LocalSchedulers.io())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                view?.closeSuccess()
            }, { e ->
                Timber.e(e, "Failed to delete task")
                val errorText = if (e is ServerException) {
                    this.errorTextProvider.getTextForCode(e.statusCode)
                } else {
                    this.errorTextProvider.getTextForCode()
                }
                view?.showProgress(false)
                view?.showError(errorText)
            }).disposeOnCleared()
    }

    /**
     * Builds one block per DayOfWeek in enum order, each marked selected when State's days contain
     * it, so the view always gets every day even when the block is hidden.
     */
    private fun setupRepeatDay() {
        view?.showRepeatDayBlock(state.repeat == TaskRepeat.WEEK)
        val blocks = DayOfWeek.values().map {
            BlockUi(it.shortName, state.dayRepeat.contains(it))
        }
        view?.setRepeatDayBlocks(blocks)
    }

    /**
     * context is resolved through Koin on first use. Because DEFAULT_COLOR reads it while the
     * companion initializes, Koin must be started before this companion or a State is first used.
     */
    companion object : KoinComponent {
        private const val ICONS_PER_PAGE = 20
        private const val DEFAULT_ICON = "https://api.tasks.example/userupload/todo-icons/todo_android_star.png"
        private val context: Context by inject()
        private val DEFAULT_COLOR = context.getHexColorString(R.color.legacy_blue_soft)
    }

    /**
     * The defaults refer to the companion constants, so constructing a State with defaults
     * initializes the companion.
     */
    class State(
        var name: String = "",
        var description: String = "",
        var iconUrl: String = DEFAULT_ICON,
        var color: String = DEFAULT_COLOR,
        var reward: Int = -1,
        var activeFrom: Date = Date(),
        var duration: TaskDuration = TaskDuration.DAY,
        var repeat: TaskRepeat = TaskRepeat.NONE,
        var dayRepeat: List<DayOfWeek> = emptyList()
    ) {
        /**
         * Copies every editable field from the task without normalizing the date;
         * setupActiveFromDate does that afterwards in attach.
         */
        fun applyFrom(task: Task) {
            this.name = task.title
            this.description = task.description
            this.iconUrl = task.icon
            this.color = task.color
            this.reward = task.reward
            this.activeFrom = task.activeFrom
            this.duration = task.duration
            this.repeat = task.repeat
            this.dayRepeat = task.dayRepeat
        }
    }
}
