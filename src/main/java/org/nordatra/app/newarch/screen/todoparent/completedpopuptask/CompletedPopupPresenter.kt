package org.nordatra.app.newarch.screen.todoparent.completedpopuptask

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.strings.R

import unnamed.AppSchedulers
import unnamed.BasePresenter
import unnamed.ChildrenUtils
import unnamed.DateUtils2
import unnamed.Logger
import unnamed.PresenterDependency
import unnamed.Preferences
import unnamed.Task
import unnamed.TaskSharingService
import unnamed.TodoRepository

class CompletedPopupPresenter(
    private val task: Task,
    private val from: String,
    private val todoRepository: TodoRepository,
    private val taskSharingService: TaskSharingService,
    private val childrenUtils: ChildrenUtils,
    private val preferences: Preferences,
    dependency: PresenterDependency,
) : BasePresenter<CompletedPopupView>(dependency) {


    override fun attachView(view: CompletedPopupView) {
        super.attachView(view)

        renderCompletedState()
    }

    private fun renderCompletedState() {
        // The flag is keyed by the task id as a string. approveTask and confirmTask set it under
        // the same key, so a render that follows either of them reads true.
        val needConfirm = preferences.isTaskConfirmed(task.id.toString())
        val defaultChild = childrenUtils.getChild()
        // An empty name falls back to the placeholder, so a child named "" still gets a readable
        // title.
        val childName = defaultChild.name.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.empty_child_name_placeholder)
        // Unknown gender falls back to the male strings
        val title = when (defaultChild.gender) {
            "male" -> if (!needConfirm) R.string.completed_task_screen_title_male else R.string.complete_task_success_and_confirm_boy
            "female" -> if (needConfirm) R.string.complete_task_success_and_confirm_girl else R.string.completed_task_screen_title_female
            else -> if (!needConfirm) R.string.completed_task_screen_title_male else R.string.complete_task_success_and_confirm_boy
        }
        // Example: gender "female" with the flag set picks complete_task_success_and_confirm_girl,
        // which is formatted with the child name.
        val taskTitle = context.getString(title, childName)

        // The non-null assertion throws if formatDateTime returns null for the parsed task date.
        val dateTimeTitle = DateUtils2.formatDateTime(context, DateUtils2.parseIsoDateTime(task.date))!!

        view?.showState(
            CompletedState(
                title = task.title,
                description = taskTitle,
                timeTitle = dateTimeTitle,
                taskIcon = task.icon,
                taskImage = task.image,
                taskIconColor = task.iconColor,
                score = task.score,
                taskConfirm = needConfirm,
                taskApproved = task.isApproved
            )
        )
    }


    /**
     * Snapshot handed to the view. title is the task's own title, while description carries the
     * child-specific sentence.
     */
    class CompletedState(
        val title: String,
        val description: String,
        val timeTitle: String,
        private val taskIcon: String,
        val taskImage: String,
        private val taskIconColor: String,
        private val score: Int,
        val taskConfirm: Boolean,
        val taskApproved: Boolean,
    )

    /**
     * Approves the task and ends the popup flow. On success it stores the flag, tracks the event
     * with the from value, then calls onApproved. Loading is cleared only on error.
     */
    fun approveTask() {
        view?.setLoading(true)
        /**
         * subscribeOn runs the repository call on the io scheduler, and observeOn delivers both
         * callbacks on the ui scheduler; the other actions follow the same pattern.
         */
        todoRepository.approveTask(task.id)
            .observeOn(AppSchedulers.ui)
            .subscribeOn(AppSchedulers.io)
            .subscribe(
                {
                    preferences.markTaskConfirmed(task.id.toString())
                    tracker.track(
                        AnalyticsEvent.Map(
                            "completed_task_approve",
                            mapOf("from" to from)
                        )
                    )
                    view?.onApproved()
                },
                { error ->
                    view?.setLoading(false)
                    view?.showError(errorMapper.getErrorMessage(error))
                    Logger.error(error, "Failed to approve task")
                }
            )
            .also { addDisposable(it) }
    }

    /**
     * Sends the same request as markIncomplete. Only the analytics event and the view callback
     * differ, and no flag is stored.
     */
    fun rejectTask() {
        view?.setLoading(true)
        todoRepository.rejectTask(task.id)
            .observeOn(AppSchedulers.ui)
            .subscribeOn(AppSchedulers.io)
            .subscribe(
                {
                    tracker.track(
                        AnalyticsEvent.Map(
                            "completed_task_rejected",
                            mapOf("from" to from)
                        )
                    )
                    view?.onRejected()
                },
                { error ->
                    view?.setLoading(false)
                    view?.showError(errorMapper.getErrorMessage(error))
                }
            )
            .also { addDisposable(it) }
    }

    /**
     * Sends the same approve request as approveTask but keeps the popup open. It stores the flag
     * first, so the re-render switches to the confirm strings.
     */
    fun confirmTask() {
        view?.setLoading(true)
        todoRepository.approveTask(task.id)
            .observeOn(AppSchedulers.ui)
            .subscribeOn(AppSchedulers.io)
            .subscribe(
                {
                    preferences.markTaskConfirmed(task.id.toString())
                    tracker.track(AnalyticsEvent.Empty("completed_task_confirm"))
                    renderCompletedState()
                },
                { error ->
                    view?.setLoading(false)
                    view?.showError(errorMapper.getErrorMessage(error))
                    Logger.error(error, "Failed to confirm task")
                }
            )
            .also { addDisposable(it) }
    }

    /**
     * Sends a reject request that is tracked as incomplete, and the view gets onIncomplete instead
     * of onRejected.
     */
    fun markIncomplete() {
        view?.setLoading(true)
        todoRepository.rejectTask(task.id)
            .observeOn(AppSchedulers.ui)
            .subscribeOn(AppSchedulers.io)
            .subscribe(
                {
                    tracker.track(AnalyticsEvent.Empty("completed_task_incomplete"))
                    view?.onIncomplete()
                },
                { error ->
                    view?.setLoading(false)
                    view?.showError(errorMapper.getErrorMessage(error))
                }
            )
            .also { addDisposable(it) }
    }
}
