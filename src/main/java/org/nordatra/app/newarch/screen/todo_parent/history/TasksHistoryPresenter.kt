/*
 * Loads the selected child's task history when the view attaches, keeps the result and switches
 * the view between the completed and uncompleted tabs. The completed tab is selected at start, so
 * afterLoadSetup shows that list, or its empty placeholder, without animation. Each click handler
 * does nothing until a load has succeeded, or when its tab is already selected. Otherwise it shows
 * its tab's list, hides the other tab's placeholder and shows its own placeholder if its list is
 * empty.
 */
package org.nordatra.app.newarch.screen.todo_parent.history

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.TasksHistoryContainer
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.family.parent.ChildrenUtils

class TasksHistoryPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val childrenUtils: ChildrenUtils,
) : BasePresenter<TasksHistoryContract.View>(dependency), TasksHistoryContract.Presenter {

    /**
     * Records which tab is showing. afterLoadSetup reads it, and only the click handlers change
     * it, after they have updated the view.
     */
    private var isCompletedTasksSelected: Boolean = true
    /**
     * Stays null until a load succeeds. A failed load leaves it null, so tab clicks are then
     * ignored.
     */
    private var historyTasksContainer: TasksHistoryContainer? = null

    override fun onBackClicked() {
        navigator?.goBack()
    }

    override fun attach(view: TasksHistoryContract.View) {
        // The qualified super call picks BasePresenter's attach. Every attach starts a new load.
        super<BasePresenter>.attach(view)
        load()
    }

    override fun onClickCompletedTasks() {
        val container = historyTasksContainer ?: return
        if (isCompletedTasksSelected) return
        val completedTasksHistory = container.completedTasksHistory
        val uncompletedTasksHistory = container.uncompletedTasksHistory
        view?.run {
            showCompletedTasks(completedTasksHistory, true)
            selectState(true)
            // The no-uncompleted placeholder may still be visible from the other tab, so it is
            // hidden here when that list is empty.
            if (uncompletedTasksHistory.isEmpty()) {
                setupNoUncompletedTasksLayout(false, true)
            }
            if (completedTasksHistory.isEmpty()) {
                setupNoCompletedTasksLayout(true, true)
            }
        }
        isCompletedTasksSelected = true
    }

    override fun onClickUncompletedTasks() {
        val container = historyTasksContainer ?: return
        if (!isCompletedTasksSelected) return
        val completedTasksHistory = container.completedTasksHistory
        val uncompletedTasksHistory = container.uncompletedTasksHistory
        view?.run {
            showUncompletedTasks(uncompletedTasksHistory, true)
            selectState(false)
            if (completedTasksHistory.isEmpty()) {
                setupNoCompletedTasksLayout(false, true)
            }
            if (uncompletedTasksHistory.isEmpty()) {
                setupNoUncompletedTasksLayout(true, true)
            }
        }
        isCompletedTasksSelected = false
    }

    fun load() {
        view?.showProgress(true)
        // Needs a selected child with a non-null childId; otherwise the !! throws before any
        // request is made.
        val id = childrenUtils.getSelectedChild().childId!!
        todoRepository
            .getTasksHistory(id)
            .applyIoUiStandard()
            .doFinally {
                view?.showProgress(false)
            }
            .subscribe({
                afterLoadSetup(it)
            }, {
                view?.showError(getCommonErrorMessage(it))
            }).also {
                disposeOnCleared(it)
            }
    }

    private fun afterLoadSetup(tasksHistoryContainer: TasksHistoryContainer) {
        historyTasksContainer = tasksHistoryContainer
        val completedTasksHistory = tasksHistoryContainer.completedTasksHistory
        val uncompletedTasksHistory = tasksHistoryContainer.uncompletedTasksHistory

        if (isCompletedTasksSelected) {
            if (completedTasksHistory.isEmpty()) {
                view?.setupNoCompletedTasksLayout(true)
            } else {
                view?.showCompletedTasks(tasksHistoryContainer.completedTasksHistory)
            }
        } else {
            if (uncompletedTasksHistory.isEmpty()) {
                view?.setupNoUncompletedTasksLayout(true)
            } else {
                view?.showUncompletedTasks(tasksHistoryContainer.uncompletedTasksHistory)
            }
        }
    }

    /**
     * Turns a failure into text. A server error uses its own message if it has one. Connection,
     * timeout and unknown-host errors get the network text. Everything else, including a server
     * error without a message, gets the common text.
     */
    private fun getCommonErrorMessage(e: Throwable): String {
        return when (e) {
            is ServerException -> {
                e.errorMessage ?: context.getString(R.string.app_error_common)
            }
            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException -> {
                context.getString(R.string.app_error_network)
            }
            else -> {
                context.getString(R.string.app_error_common)
            }
        }
    }
}
