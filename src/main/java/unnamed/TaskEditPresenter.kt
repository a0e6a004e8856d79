/*
 * Drives a screen that creates a child task, or edits one when a task is passed in. View callbacks
 * write into a mutable form, and submit validates it before assigning a new task to the current
 * child or sending an update. attachView fills the form from an existing task, then loads server
 * settings whose rewards are shown and whose colors and icon pages are kept for the icon picker.
 * Every request runs on a background scheduler, reports on the main thread and is registered with
 * addDisposable.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import java.util.Date
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.errors.ServerException
import org.nordatra.strings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A null task means create mode: submit creates and deleteTask does nothing; canEdit is only
 * passed on to the view.
 */
class TaskEditPresenter(
    dependency: Dependency,
    private val todoRepository: ChildTaskRepository,
    private val childUtils: ChildRepository2,
    private val errorTextProvider: ApiErrorTextProvider,
    private val task: Task2?,
    private val canEdit: Boolean,
) : BasePresenter<RewardsView>(dependency) {

    /**
     * Holds every value sent on submit; it starts with defaults, and fillFrom overwrites them when
     * a task is edited.
     */
    private val form = MinutesGiftForRateAction()
    /**
     * Filled by loadSettings and read by showColors, so both lists stay empty until settings
     * arrive.
     */
    private val colors = ArrayList<ColorOption>()
    /**
     * Holds pages of icon URLs, at most 20 per page, not colors.
     */
    private val iconColors = ArrayList<List<String>>()

    companion object : KoinComponent {
        private const val ICONS_URL = "https://icons.example/userupload/todo-icons"
        private const val START_ICON = "$ICONS_URL/todo_android_star.png"
        private val appContext: Context by inject()
        // Evaluated when the companion first initializes, so Koin must already supply the Context
        // by then.
        private val defaultColor: String =
            ColorResources.hexOf(appContext, org.nordatra.tenetds.R.color.primary_200)
    }

    // ── Initialization ──

    init {
        tracker.track(AnalyticsEvent.Empty("screen_task_new"))
    }

    // ── Internal actions ──

    private fun createTask(reward: Int) {
        view?.setButtonEnabled(true)

        // Id 0 and empty strings fill fields the form lacks; the second date is null here, while
        // updateTask passes activeFrom.
        val newTask = Task2(
            0L, 0, false, reward, form.name, form.description, form.iconUrl, form.color,
            "", "", "", form.activeFrom, null, form.duration, form.repeat, form.dayRepeat, "", true
        )

        tracker.track(AnalyticsEvent.Empty("task_new"))
        val childId = childUtils.getChild().childId

        // Any failure shows the same network error text, unlike updateTask and deleteTask, which
        // ask errorTextProvider.
        val disposable = todoRepository.assignTask(newTask, childId)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.MainThread())
            .subscribe(
                {
                    tracker.track(AnalyticsEvent.Empty("task_new_success"))
                    view?.showLoader()
                },
                { error: Throwable ->
                    Logger.logError(error, "Could not create task")
                    view?.setButtonEnabled(false)
                    view?.showMessage(context.getString(R.string.app_error_network))
                }
            )
        addDisposable(disposable)
    }

    private fun updateTask(task: Task2, reward: Int) {
        view?.setButtonEnabled(true)

        // Keeps the original id, done state, note, tag and external id, and takes every editable
        // value from the form.
        val updated = Task2(
            task.id, 0, task.isDone, reward, form.name, form.description, form.iconUrl, form.color,
            "", task.note, task.tag, form.activeFrom, form.activeFrom, form.duration, form.repeat, form.dayRepeat,
            task.externalId, true
        )

        // If the rebuilt task equals the original, no request is sent and the view is closed.
        if (task != updated) {
            val disposable = todoRepository.updateTask(updated)
                .subscribeOn(RxSchedulers.background())
                .observeOn(RxSchedulers.MainThread())
                .subscribe(
                    { view?.showLoader() },
                    { error: Throwable ->
                        val msg = if (error is ServerException) {
                            // A ServerException yields text for its status code; any other error
                            // gets the provider's default text.
                            errorTextProvider.getErrorText(error.statusCode)
                        } else {
                            errorTextProvider.getErrorText()
                        }
                        view?.setButtonEnabled(false)
                        view?.showMessage(msg)
                    }
                )
            addDisposable(disposable)
        } else {
            view?.close()
        }
    }

    private fun loadSettings(view: RewardsView) {
        view.setButtonEnabled(true)
        val disposable = todoRepository.getTaskSettings()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.MainThread())
            .subscribe(
                { settings ->
                    // Build reward options
                    val rewardOptions = settings.rewards.map { RewardItem(it, false, false) }.toMutableList()
                    val currentTask = task
                    if (currentTask != null) {
                        // A reward the server still offers is preselected; otherwise it is
                        // appended with its third flag set, so the task's reward always appears.
                        val matchingReward = rewardOptions.find { it.id == currentTask.reward }
                        if (matchingReward != null) {
                            matchingReward.setSelected(true)
                        } else {
                            rewardOptions.add(RewardItem(currentTask.reward, false, true))
                        }
                    }
                    view.showRewards(rewardOptions)

                    // Build color options
                    val colorOptions = settings.colors.map { ColorOption(it, false) }.toMutableList()
                    // Only the first color starts selected; getOrNull leaves an empty list
                    // untouched.
                    colorOptions.getOrNull(0)?.setSelected(true)
                    colors.clear()
                    colors.addAll(colorOptions)

                    // Build icon grid (20 per page)
                    val iconPages = ArrayList<List<String>>()
                    var currentPage = ArrayList<String>()
                    for (i in settings.icons.indices) {
                        // A new page starts at every multiple of 20: 45 icons give pages of 20, 20
                        // and 5, and no icons give no pages.
                        if (i % 20 == 0) {
                            currentPage = ArrayList()
                            iconPages.add(currentPage)
                        }
                        currentPage.add(settings.icons[i])
                    }
                    iconColors.clear()
                    iconColors.addAll(iconPages)

                    // Reached only on success; the failure path makes the same call through
                    // SettingsLoadErrorHandler.
                    view.setButtonEnabled(false)
                },
                SettingsLoadErrorHandler(view)
            )
        addDisposable(disposable)
    }

    private fun applyDate(selectedDate: Date) {
        val now = Date()
        // Compared by calendar day, so an earlier time today is kept, while yesterday at noon
        // becomes the current moment.
        val sameDay = DateTimeUtils.isSameDayOfDates(now, selectedDate)

        // If the selected date is in the past, clamp to current time
        val actualDate = if (selectedDate.before(now) && !sameDay) now else selectedDate
        form.activeFrom = actualDate

        val label: String
        // Today is judged against server time, unlike the clamp above; later dates show the
        // weekday name and the full date with year.
        if (DateTimeUtils.isSameDayAsServerNow(actualDate)) {
            label = context.getString(R.string.todo_parent_date_today)
        } else if (DateTimeUtils.isTomorrow(actualDate)) {
            label = context.getString(R.string.todo_parent_date_tomorrow)
        } else {
            val day = Weekday.fromDate(actualDate)
            val dayName = context.getString(day.labelRes)
            val fullDate = DateTimeUtils.getDateFormatWithYear().format(actualDate)
            label = "$dayName, $fullDate"
        }
        view?.showDate(label)
    }

    private fun refreshRepeat() {
        val showWeekly = form.repeat == RepeatInterval.WEEK
        view?.setSubmitVisible(showWeekly)

        val items = ArrayList<SelectableItem>()
        for (day in Weekday.entries) {
            items.add(SelectableItem(day.labelRes, form.dayRepeat.contains(day)))
        }
        view?.showBlocks(items)
    }

    // ── Public actions ──

    override fun attachView(view: RewardsView) {
        super.attachView(view)
        view.setEditable(canEdit)

        val currentTask = task
        if (currentTask != null) {
            view.showTask(currentTask)
            view.setEnabledState(true)
            // The form must be filled before applyDate reads activeFrom, which may move a date on
            // an earlier day to now.
            form.fillFrom(currentTask)
            applyDate(form.activeFrom)
            refreshRepeat()
        } else {
            // Create mode shows the default star icon in the default color, matching the form's
            // defaults.
            view.showIcons(START_ICON, Color.parseColor(defaultColor))
        }
        loadSettings(view)
    }

    fun showHeader() {
        view?.setHeaderVisible(true)
    }

    fun setRepeatVisible(shouldVisible: Boolean) {
        if (shouldVisible) {
            form.repeat = RepeatInterval.WEEK
            form.dayRepeat = if (form.dayRepeat.isEmpty()) emptyList() else form.dayRepeat
        } else {
            // dayRepeat is kept, so turning weekly repeat back on shows the days chosen before.
            form.repeat = RepeatInterval.NONE
        }
        refreshRepeat()
    }

    fun showDateRange() {
        view?.setDateRange(Date(), form.activeFrom)
    }

    fun showColors() {
        view?.showIconColors(iconColors, colors)
    }

    /**
     * The hex string is saved in the form, while the argb value is used for display.
     */
    fun onIconSelected(color: ColorOption, iconUrl: String) {
        form.iconUrl = iconUrl
        form.color = color.hex
        view?.showIcons(iconUrl, color.argb)
    }

    fun onDescriptionChanged(description: String) {
        form.description = description
    }

    fun onDateSelected(date: Date) {
        applyDate(date)
    }

    fun onTitleChanged(title: String) {
        form.name = title
        view?.setEnabledState(title.isNotBlank())
    }

    fun onDaysSelected(blocks: List<SelectableItem>) {
        // Each item is matched to a Weekday by label resource; an unmatched label falls back to
        // MONDAY, so duplicates can appear.
        form.dayRepeat = blocks.map { item ->
            Weekday.entries.find { it.labelRes == item.labelRes } ?: Weekday.MONDAY
        }
    }

    fun showProgress() {
        view?.setProgressVisible(true)
    }

    fun submit(reward: Int) {
        // Checks run in order: icon and color, a reward other than -1, then a day for weekly
        // repeat; the first failure shows its message and stops.
        if (form.iconUrl.isNotEmpty() && form.color.isNotEmpty()) {
            if (reward == -1) {
                view?.showMessage(context.getString(R.string.toast_no_reward_selected))
                return
            }
            if (form.repeat == RepeatInterval.WEEK && form.dayRepeat.isEmpty()) {
                view?.showMessage(context.getString(R.string.create_task_select_day_toast))
                return
            }
            // The reward argument, not form.reward, goes into the task.
            val currentTask = task
            if (currentTask != null) {
                updateTask(currentTask, reward)
            } else {
                createTask(reward)
            }
        } else {
            view?.showMessage(context.getString(R.string.toast_no_photo_selected))
        }
    }

    fun deleteTask() {
        val currentTask = task ?: return
        view?.setButtonEnabled(true)

        val disposable = todoRepository.removeTaskById(currentTask.id)
            .subscribeOn(RxSchedulers.background())
            .observeOn(RxSchedulers.MainThread())
            .subscribe(
                { view?.showLoader() },
                { error: Throwable ->
                    Logger.logError(error, "Failed to delete task")
                    val msg = if (error is ServerException) {
                        errorTextProvider.getErrorText(error.statusCode)
                    } else {
                        errorTextProvider.getErrorText()
                    }
                    view?.setButtonEnabled(false)
                    view?.showMessage(msg)
                }
            )
        addDisposable(disposable)
    }

    // ── Nested types ──

    private class SettingsLoadErrorHandler(
        private val view: RewardsView
    ) : (Throwable) -> Unit {
        /**
         * Uses the view given to loadSettings, not the presenter's current view.
         */
        override fun invoke(error: Throwable) {
            view.setButtonEnabled(false)
            Logger.logError(error, "Can't load task settings")
        }
    }

    /**
     * The -1 reward default is the value submit rejects; iconUrl and color defaults come from the
     * companion, so creating a form initializes it.
     */
    class MinutesGiftForRateAction(
        var name: String = "",
        var description: String = "",
        var iconUrl: String = START_ICON,
        var color: String = defaultColor,
        var reward: Int = -1,
        var activeFrom: Date = Date(),
        var duration: TaskDuration = TaskDuration.DAY,
        var repeat: RepeatInterval = RepeatInterval.NONE,
        var dayRepeat: List<Weekday> = emptyList()
    ) {
        fun fillFrom(task: Task2) {
            name = task.title
            description = task.description
            iconUrl = task.iconUrl
            color = task.color
            reward = task.reward
            activeFrom = task.activeFrom
            duration = task.duration
            repeat = task.repeat
            dayRepeat = task.dayRepeat
        }
    }
}
