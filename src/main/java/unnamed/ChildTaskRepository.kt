/*
 * Serves a child's task list from a JSON cache in AppPreferences while the last sync falls on the
 * current server day, and otherwise fetches it from the remote gateway and rewrites the cache.
 * Completing or removing a task on the server also drops that task from the cached JSON, so the
 * cached list stays close to the server state until the next fetch. syncTasks races local settings
 * against a remote fetch that writes back into the local settings. Most other methods pass
 * straight through to the remote gateway with no caching.
 */
package unnamed

import java.util.Date

/**
 * Репозиторий для работы с заданиями
 *
 * Объединяет получение заданий с сервера, кеширование и управление заданиями
 */
class ChildTaskRepository(
    private val remoteGateway: TaskRepository,
    private val localGateway: SettingsRepository,
    private val preferences: AppPreferences
) {

    /**
     * Получить задания для дочернего профиля
     * Проверяет кеш и загружает с сервера при необходимости
     */
    fun loadTasksForChild(childId: String): Single<List<Task2>> {
        // The cache is used only when the stored sync time falls on the same day as server time;
        // for example, a sync made this morning is served from cache, while one from yesterday
        // triggers a network fetch.
        val lastSyncTime = preferences.lastSyncTime
        val isFromToday = DateTimeUtils.isSameDayAsServerNow(Date(lastSyncTime))
        val cachedTasksJson = preferences.tasksJson

        return if (isFromToday) {
            // The cached JSON is parsed on every call, with no network request.
            Single.just(TaskJsonMapper.parseTasks(cachedTasksJson))
        } else {
            remoteGateway
                .observeTasks(childId)
                .doOnSuccess { tasks ->
                    val json = TaskJsonMapper.serializeTasks(tasks)
                    // These writes run only on a successful fetch, so a failed request leaves the
                    // old cache and sync time in place and the next call tries again.
                    preferences.tasksJson = json
                    preferences.lastSyncTime = System.currentTimeMillis()
                    // The fresh list clears the needs-sync flag that completeTask sets.
                    preferences.setTasksNeedSync(false)
                    // save() runs after all three values are set, so the cache, the timestamp and
                    // the flag are stored together.
                    preferences.save()
                }
        }
    }

    fun getChildTasks(childId: String): Single<TasksAndGoals> {
        return remoteGateway.observeChildLevel(childId)
    }

    fun loadTasksAndGoals(childId: String?): Single<TasksAndGoals> {
        return remoteGateway.getTasksAndGoals(childId)
    }

    fun getChildTaskNames(childId: String): Single<List<String>> {
        return remoteGateway.observeFinishedTaskIds(childId)
    }

    /**
     * Получить цели для дочернего профиля
     */
    fun getChildGoals(childId: String): Single<List<Badge>> {
        return remoteGateway.observeGoals(childId)
    }

    /**
     * При успехе убирает задание из кеша и отмечает, что задания нужно синхронизировать
     */
    fun completeTask(childId: String, taskId: Long, isToday: Boolean, reward: Int?): Completable {
        // The server call runs first, and the cache changes only after it completes; an error
        // leaves the cached list unchanged.
        return remoteGateway
            .rewardTask(childId, taskId, isToday, reward)
            .doOnComplete {
                removeTaskFromCache(taskId)
                // This marks the cached data as needing a sync after a reward; loadTasksForChild
                // clears the flag on its next successful fetch.
                preferences.setTasksNeedSync(true)
            }
    }

    fun removeTaskFromChild(childId: String, taskId: Long): Completable {
        // The task is removed from the cache as in completeTask, but the needs-sync flag is not
        // set.
        return remoteGateway
            .markTaskDone(childId, taskId)
            .doOnComplete { removeTaskFromCache(taskId) }
    }

    fun assignTask(task: Task2, childId: String): Completable {
        return remoteGateway.assignTask(task, childId)
    }

    /**
     * Завершить задание
     */
    fun finishTask(taskId: Long): Completable {
        return remoteGateway.finishTask(taskId)
    }

    /**
     * Удалить задание
     */
    fun removeTaskById(taskId: Long): Completable {
        return remoteGateway.deleteTask(taskId)
    }

    fun deleteTask(taskId: Long): Completable {
        return remoteGateway.deleteTask(taskId)
    }

    /**
     * Отправить награду
     */
    fun sendReward(childId: String, reward: Int, text: String): Completable {
        return remoteGateway.sendReward(childId, reward, text)
    }

    /**
     * Получить статистику ребенка
     */
    fun observeChildStats(childId: String): Single<ChildStats> {
        return remoteGateway.observeChildProgress(childId)
    }

    /**
     * Первое значение из локальных настроек или загруженных с сервера
     */
    fun syncTasks(): Single<SoundAroundSettings> {
        // A successful remote fetch is stored in the local settings before it reaches the merged
        // stream.
        val remoteSettings = remoteGateway.observeGoalsSummary().doOnSuccess { settings ->
            localGateway.updateSettings(settings)
        }.toMaybe()
        // Both sources are subscribed, and firstElement keeps whichever emits first and disposes
        // the rest, so a slower remote fetch can be cancelled before it updates local settings. If
        // both finish empty, toSingle signals NoSuchElementException.
        return Maybe
            .merge(
                localGateway.settingsFlow,
                remoteSettings
            )
            .firstElement()
            .toSingle()
    }

    /**
     * Добавить цель ребенку
     */
    fun addGoalToChild(goal: Badge, childId: String): Completable {
        return remoteGateway.addGoal(goal, childId)
    }

    fun deleteGoal(goal: Badge): Completable {
        return remoteGateway.saveGoal(goal)
    }

    fun resetGoal(goalId: Int): Completable {
        return remoteGateway.deleteGoal(goalId)
    }

    fun completeGoal(goalId: Int): Completable {
        return remoteGateway.archiveGoal(goalId)
    }

    fun updateTask(task: Task2): Completable {
        return remoteGateway.addTask(task)
    }

    fun deleteChildTasks(childId: String): Completable {
        return remoteGateway.resetProgress(childId)
    }

    /**
     * Очистить данные ребенка
     */
    fun clearChildTasks(childId: String): Completable {
        return remoteGateway.clearChildData(childId)
    }

    /**
     * Удалить задание из кеша
     */
    private fun removeTaskFromCache(taskId: Long) {
        // The filter drops every cached task whose id equals taskId, including duplicates; an
        // unknown id leaves the list as it was, though it is still re-serialized.
        val filteredTasks = TaskJsonMapper
            .parseTasks(preferences.tasksJson)
            .filter { it.taskId != taskId }

        preferences.tasksJson = TaskJsonMapper.serializeTasks(filteredTasks)
    }
}
