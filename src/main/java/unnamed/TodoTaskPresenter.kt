/*
 * Drives the edit screen for one task: it tracks an award count and an expanded flag, and turns
 * submit or delete into repository calls. Awards move in steps of 5 through the buttons and never
 * drop below zero there, and each change re-checks whether saving is allowed. Recommended tasks
 * are saved through completeTask and removed from the child, while other tasks are rebuilt with a
 * shifted date and updated, or deleted by id. Every request runs on the io scheduler, reports back
 * on the main thread, and on failure hides loading and shows an error text.
 */
package unnamed

import org.nordatra.base.errors.ServerException
import org.nordatra.strings.R

class TodoTaskPresenter(
	  dependency: Dependency,
    private val todoRepository: ChildTaskRepository,
    private val childUtils: ChildRepository2,
    private val errorTextProvider: ApiErrorTextProvider,
    private val task: Task2,
    private val todoAnalytics: TodoAnalytics
) : BasePresenter<TodoTaskView>(dependency) {

    private companion object

    private val childId = childUtils.getChild().childId
    private var awards: Int = task.awards
    /**
     * Recommended tasks start collapsed; others start expanded exactly when the task is for today.
     */
    private var isExpanded: Boolean = when {
		    task.isRecommended -> false
		    else -> task.isToday
    }

    /**
     * Saving is enabled only with a positive award count and either a change from the task or a
     * recommended task; e.g. a recommended task at 0 awards stays disabled.
     */
    private fun refreshSaveEnabled() {
        val expandedChanged = isExpanded != task.isToday
        val awardsChanged = awards != task.awards
        view?.setSaveEnabled(
            when {
			          awardsChanged || expandedChanged || task.isRecommended -> awards > 0
		        else -> false
		          }
        )
    }

    private fun onSaveComplete() {
        view?.onTaskChanged()
    }
    private fun onRecommendedDeleted() {
        view?.onRecommendedTaskChanged()
    }
    private fun onTaskDeleted() {
        view?.onTaskChanged()
    }
    private fun onUpdateComplete() {
        view?.onRecommendedTaskChanged()
    }

    private fun showError(error: Throwable) {
        val message = when (error) {
				    is ServerException -> errorTextProvider.getErrorText(error.statusCode)
				    else -> errorTextProvider.getErrorText()
        }
        view?.showLoading(active = false)
        view?.showErrorMessage(errorText = message)
    }

    private fun saveTask(task: Task2, reward: Int, isTodayTask: Boolean) {
        // The expanded flag acts as today: leaving today moves the date one day later, joining
        // today moves it one day earlier, and otherwise the date stays.
        val date = if (task.isToday) {
            if (!isTodayTask) DateTimeUtils.addOneDay(task.date) else task.date
        } else {
            if (isTodayTask) DateTimeUtils.subtractOneDay(task.date) else task.date
        }
        // Rebuilds the task with the new reward and the chosen date in both date slots, marked as
        // manually created.
        val newTask = Task2(
						task.id,
            0,
			      task.isDaily,
            reward,
			      task.title,
            task.description,
            task.iconUrl,
            task.color,
			      "",
            task.category,
            task.source,
            date,
            date,
            task.repeatType,
			      task.status,
            task.repeatDays,
            task.timeZone,
			      manuallyCreated = true
		    )
        // When the rebuilt task equals the original, no request is made and the view just closes.
        if (newTask != task) {
            view?.showLoading(active = true)
            addDisposable(
                todoRepository.updateTask(newTask)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        { onSaveComplete() },
                        { error -> showError(error) }
                    )
            )
        } else {
            view?.close()
        }
    }

    private fun deleteRecommendedTask() {
        todoRepository.removeTaskFromChild(childId, task.id)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { onRecommendedDeleted() },
                { error ->
                    Logger.error(error, "Failed to delete recommended task")
                    showError(error)
                }
            ).addDisposable()
    }

    private fun deleteTask() {
        todoRepository.removeTaskById(task.id)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { onTaskDeleted() },
                { error ->
                    Logger.error(error, "Failed to delete task")
				            showError(error)
			          }
            ).addDisposable()
    }

    /**
     * The award count is sent only when it differs from the task's, otherwise null; the expanded
     * flag is always sent.
     */
    private fun updateTask() {
        addDisposable(
            todoRepository
                .completeTask(
				            childId,
				            task.id,
				            isExpanded,
				            awards.takeIf { awards != task.awards }
                )
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { onUpdateComplete() },
                    { error -> showError(error) }
                )
        )
    }

    fun collapse() {
        if (!isExpanded) {
	          return
        }
        isExpanded = false
        view?.setExpanded(isExpanded)
        refreshSaveEnabled()
    }

    override fun attachView(view: TodoTaskView) {
        // The view is filled from the stored task, so the awards shown are the original ones even
        // if setAwards ran before attaching.
        super.attachView(view)
        view.showTask(task)
        view.showAwards(task.awards, step = 5)
        view.setExpanded(isExpanded, animated = false)
        view.setSubmitButtonText(if (task.isRecommended) R.string.task_add else R.string.task_save)
        refreshSaveEnabled()
    }

    fun submit() {
        if (task.isRecommended) {
            todoAnalytics.trackRecommendedTaskSaved(task.id)
            updateTask()
        } else {
            todoAnalytics.trackTaskSaved(task.id)
            saveTask(task, awards, isExpanded)
        }
    }

    fun delete() {
        // Loading is shown before either branch; showError hides it again on failure.
        view?.showLoading(active = true)
        if (task.isRecommended) {
            todoAnalytics.trackRecommendedTaskDeleted()
            deleteRecommendedTask()
        } else {
            todoAnalytics.trackTaskDeleted()
            deleteTask()
        }
    }

    /**
     * Unlike the step buttons, this neither redraws the awards nor rejects negative values.
     */
    fun setAwards(value: Int) {
        awards = value
        refreshSaveEnabled()
    }

    fun increaseAwards() {
        awards += 5
        view?.showAwards(awards, step = 5)
        refreshSaveEnabled()
    }

    fun decreaseAwards() {
        // E.g. at 3 awards a decrease would reach -2, so it is ignored.
        if (awards - 5 < 0) return
        awards -= 5
        view?.showAwards(awards, step = 5)
        refreshSaveEnabled()
    }

    fun expand() {
        if (isExpanded) {
	          // No change
	          return
        }
        isExpanded = true
        view?.setExpanded(isExpanded)
        refreshSaveEnabled()
    }
}
