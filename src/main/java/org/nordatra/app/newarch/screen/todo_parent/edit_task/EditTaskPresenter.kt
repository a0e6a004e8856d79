/*
 * Drives the task edit screen through two mutable fields, the edited reward and the today/tomorrow
 * choice. Both are seeded from the task and changed by view callbacks, and after each change the
 * presenter recomputes whether the done button is enabled. Saving splits by the recommended flag:
 * a recommended task is added for the selected child through addRecommendedTask, while an existing
 * task is rebuilt with the new reward and shifted date and sent through updateTask. Deletion
 * splits the same way. Every request runs on the io scheduler, reports back on the main thread and
 * routes failures to handleError.
 */
package org.nordatra.app.newarch.screen.todo_parent.edit_task

import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.childtasksandgoals.TodoAnalyticsFacade
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.utils.CalendarUtils

import timber.log.Timber

class EditTaskPresenter(
        dependency: BasePresenterDependency,
        private val todoRepository: TodoRepository,
        private val childUtils: ChildrenUtils,
        private val errorTextProvider: ApiErrorTextProvider,
        private val task: Task,
        private val todoAnalytics: TodoAnalyticsFacade
) : BasePresenter<EditTaskContract.View>(dependency), EditTaskContract.Presenter {

    private companion object {
        @Deprecated("delete")
        private const val STEP = 5
    }

    /**
     * Resolved once at construction from the currently selected child and used only by the
     * recommended-task add and delete requests.
     */
    private val childId = childUtils.getSelectedChild().childId!!

    private var currentReward = task.reward
    /**
     * A recommended task always starts on tomorrow, whatever its own flag says, so
     * updateDoneButton may see a date difference at once.
     */
    private var isTodayTask = if (task.isRecommended) false else task.isTodayTask

    override fun attach(view: EditTaskContract.View) {
        super<BasePresenter>.attach(view)
        view.showTask(task)
        // Shows the original reward, which equals currentReward at this point, so the view and the
        // field agree.
        view.showAwards(task.reward, STEP)
        view.moveButton(isTodayTask, false)
        view.setTitleButton(
            if (task.isRecommended) R.string.task_add else R.string.task_save
        )
        // Sets the initial enabled state; for example, a recommended task with a positive reward
        // is enabled at once.
        updateDoneButton()
    }

    /**
     * The value comes from the view itself, so it is not echoed back with showAwards.
     */
    override fun onChangeAwards(awards: Int) {
        currentReward = awards
        updateDoneButton()
    }

    override fun onMinusAwardsStep() {
        // Refuses a step that would go below zero, so a reward of 3 with step 5 stays 3, while 5
        // goes to 0.
        if (currentReward - STEP < 0) return
        currentReward -= STEP
        view?.showAwards(currentReward, STEP)
        updateDoneButton()
    }

    override fun onPlusAwardsStep() {
        currentReward += STEP
        view?.showAwards(currentReward, STEP)
        updateDoneButton()
    }

    override fun onTodayClick() {
        // A tap on the day already selected is ignored, so it triggers no extra animation or
        // recheck.
        if (isTodayTask) return
        isTodayTask = true
        view?.moveButton(isTodayTask)
        updateDoneButton()
    }

    override fun onTomorrowClick() {
        if (!isTodayTask) return
        isTodayTask = false
        view?.moveButton(isTodayTask)
        updateDoneButton()
    }

    override fun onDoneClick() {
        if (task.isRecommended) {
            // Tracked before the request starts, so it is recorded whether or not the add
            // succeeds.
            todoAnalytics.trackAddRecommendedTask(task.id)
            // A reward is passed only when the user changed it: 10 left at 10 sends null, and 10
            // raised to 15 sends 15.
            val reward = if (task.reward != currentReward) {
                currentReward
            } else null
            todoRepository.addRecommendedTask(childId, task.id, isTodayTask, reward)
                .subscribeOn(LocalSchedulers.io())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    view?.closeSuccessWhenRecommendedChanged()
                }, ::handleError).disposeOnCleared()
        } else {
            todoAnalytics.trackEditedTaskSaved(task.id)
            updateTask(task, currentReward, isTodayTask)
        }
    }

    override fun deleteTask() {
        // Progress is shown before branching; on failure, handleError hides it again.
        view?.showProgress(true)
        if (task.isRecommended) {
            todoAnalytics.trackRecommendedTaskDeleted()
            // Recommended tasks are removed per child, so childId is needed, while assigned tasks
            // are removed by id alone.
            todoRepository.deleteRecommendedTask(childId, task.id)
                .subscribeOn(LocalSchedulers.io())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    view?.closeSuccessWhenRecommendedChanged()
                }, {
                    Timber.e(it, "Failed to delete recommended task")
                    handleError(it)
                }).disposeOnCleared()
        } else {
            todoAnalytics.trackAssignedTaskDeleted()
            todoRepository.removeTask(task.id)
                .subscribeOn(LocalSchedulers.io())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    view?.closeSuccess()
                }, {
                    Timber.e(it, "Failed to delete task")
                    handleError(it)
                }).disposeOnCleared()
        }
    }

    /**
     * A ServerException's status code picks the text, and any other error gets the no-argument
     * text; progress is hidden before the message appears.
     */
    private fun handleError(throwable: Throwable) {
        val errorText = if (throwable is ServerException) {
            errorTextProvider.getTextForCode(throwable.statusCode)
        } else {
            errorTextProvider.getTextForCode()
        }
        view?.showProgress(false)
        view?.showError(errorText)
    }

    /**
     * Enabled only when the reward is above zero and either the day or reward differs from the
     * opened task or the task is recommended. Despite their names, textChanged means the reward
     * differs and rewardChanged means the reward is positive. So a reward of 10 lowered to 0
     * differs yet stays disabled, and an unchanged assigned task is also disabled.
     */
    private fun updateDoneButton() {
        val dateChanged = isTodayTask != task.isTodayTask
        val textChanged = currentReward != task.reward
        val rewardChanged = currentReward > 0
        val recommended = task.isRecommended
        val showUpdateButton = dateChanged || textChanged || recommended
        val enableUpdate = showUpdateButton && rewardChanged
        view?.enableDoneButton(enableUpdate)
    }

    private fun updateTask(oldTask: Task, reward: Int, newIsTodayTask: Boolean) {
        // Shifts the date only when the day choice flips: a today task moved to tomorrow gets the
        // day after activeFrom, a tomorrow task moved to today gets the day before, and otherwise
        // activeFrom is kept.
        val date = when {
            oldTask.isTodayTask -> {
                if (newIsTodayTask) oldTask.activeFrom else CalendarUtils.getNextDay(oldTask.activeFrom)
            }
            else -> {
                if (newIsTodayTask) CalendarUtils.getPreviousDay(oldTask.activeFrom) else oldTask.activeFrom
            }
        }
        // Rebuilds the task with the new reward and uses the date as both start and end.
        // checksCount, status, isPersistedTask and canBePinned get fixed values instead of being
        // copied.
        val newTask = Task(
            id = oldTask.id,
            checksCount = 0,
            canBeChangedByChild = oldTask.canBeChangedByChild,
            reward = reward,
            title = oldTask.title,
            description = oldTask.description,
            icon = oldTask.icon,
            color = oldTask.color,
            status = "",
            completed = oldTask.completed,
            resultImage = oldTask.resultImage,
            activeFrom = date,
            activeTo = date,
            duration = oldTask.duration,
            repeat = oldTask.repeat,
            dayRepeat = oldTask.dayRepeat,
            ext = oldTask.ext,
            isPersistedTask = true,
            canBePinned = false
        )
        // A request is sent, with progress shown, only when Task's equality finds the rebuilt task
        // different; an equal result just closes the screen without calling the repository.
        if (oldTask != newTask) {
            view?.showProgress(true)
            todoRepository.updateTask(newTask).subscribeOn(LocalSchedulers.io())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    view?.closeSuccess()
                }, ::handleError).disposeOnCleared()
        } else {
            view?.close()
        }
    }

}
