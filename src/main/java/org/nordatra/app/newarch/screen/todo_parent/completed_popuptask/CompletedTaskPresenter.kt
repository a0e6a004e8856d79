package org.nordatra.app.newarch.screen.todo_parent.completed_popuptask

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.todo_parent.createtask.TodoTaskArgument
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.utils.CalendarUtils
import timber.log.Timber

class CompletedTaskPresenter(
    private val task: Task,
    private val from: String,
    private val todoRepository: TodoRepository,
    private val taskSharingService: TaskSharingService,
    private val childrenUtils: ChildrenUtils,
    private val preferences: Preferences,
    dependency: BasePresenterDependency
) : BasePresenter<CompletedTaskContract.View>(dependency), CompletedTaskContract.Presenter {

    override fun attach(view: CompletedTaskContract.View) {
        // Names BasePresenter as the supertype whose attach is called.
        super<BasePresenter>.attach(view)
        updateState()
    }

    private fun updateState() {
        // This flag is stored locally by task id and only set after a successful approveTask call
        // below.
        val taskConfirm = preferences.isTaskConfirmed(task.id.toString())
        val child = childrenUtils.getSelectedChild()
        // An empty name falls back to a placeholder string.
        val childName = if (child.name.isNotEmpty()) child.name else context.getString(R.string.empty_child_name_placeholder)

        // Gender and confirmation pick the string: "female" with a confirmed task gives the girl
        // confirm text. Any gender other than "male" or "female" uses the male strings.
        val strFormatId = when (child.gender) {
            "male" -> if (taskConfirm) R.string.complete_task_success_and_confirm_boy
            else R.string.completed_task_screen_title_male
            "female" -> if (taskConfirm) R.string.complete_task_success_and_confirm_girl
            else R.string.completed_task_screen_title_female
            else -> if (taskConfirm) R.string.complete_task_success_and_confirm_boy
            else R.string.completed_task_screen_title_male
        }

        // The chosen string is a format that takes the child's name.
        val title = context.getString(strFormatId, childName)

        val completedDate = CalendarUtils.dateTimeFromString(task.completed)
        // Parses the stored completion time and formats it as today or a date, plus the time.
        val timeTitle = CalendarUtils.format_today_or_date_plus_time(context, completedDate)

        // Here description holds the gendered title, and score holds the task's reward.
        view?.setData(State(task.title, title, timeTitle, task.icon, task.resultImage, task.color, task.reward, taskConfirm, task.accepted))
    }

    override fun onClickShare() {
        taskSharingService.share(task)
        analytics.track(AnalyticsEvent.Empty("completed_task_share"))
    }

    override fun onClickRepeat() {
        navigator?.showScreen(13, TodoTaskArgument(task, false))
    }

    override fun onClickMarkAsIncomplete() {
        view?.showProgress(true)

        // Same server call as onClickCancel, but with a different analytics event and close
        // method.
        val disposable = todoRepository.sendTaskFailed(task.id)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                analytics.track(AnalyticsEvent.Empty("completed_task_incomplete"))
                view?.closeWithoutConfirmed()
            }, {
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(it))
            })

        disposeOnCleared(disposable)
    }

    override fun onClickConfirm() {
        view?.showProgress(true)

        val disposable = todoRepository.approveTask(task.id)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                preferences.addTaskConfirmed(task.id.toString())
                analytics.track(AnalyticsEvent.Empty("completed_task_confirm"))
                updateState()
            }, {
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(it))
                Timber.e(it, "Failed to confirm task")
            })

        disposeOnCleared(disposable)
    }

    override fun onClickAccept() {
        view?.showProgress(true)

        // Same call as onClickConfirm, but on success it tracks the source screen and closes with
        // approval.
        val disposable = todoRepository.approveTask(task.id)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                preferences.addTaskConfirmed(task.id.toString())
                analytics.track(
                    AnalyticsEvent.Map(
                        "completed_task_approve",
                        additionalData = mapOf("from" to from)
                    )
                )
                view?.closeWithApprove()
            }, {
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(it))
                Timber.e(it, "Failed to approve task")
            })

        disposeOnCleared(disposable)
    }

    override fun onClickCancel() {
        view?.showProgress(true)

        val disposable = todoRepository.sendTaskFailed(task.id)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                analytics.track(
                    AnalyticsEvent.Map(
                        "completed_task_rejected",
                        additionalData = mapOf("from" to from)
                    )
                )
                view?.closeWithoutApprove()
            }, {
                view?.showProgress(false)
                view?.showError(errorMessageProvider.getErrorMessage(it))
            })

        disposeOnCleared(disposable)
    }

    /**
     * Immutable snapshot passed to the view's setData. It is rebuilt whole on each updateState.
     */
    class State(
        val title: String,
        val description: String,
        val timeTitle: String,
        val taskIcon: String,
        val taskImage: String,
        val taskIconColor: String,
        val score: Int,
        val taskConfirm: Boolean,
        val taskApproved: Boolean
    )
}
