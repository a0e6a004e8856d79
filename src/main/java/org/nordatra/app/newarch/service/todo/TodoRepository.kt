/*
 * Serves the to-do feature by passing almost every call straight to the remote gateway and
 * returning its Rx type unchanged. Two paths add local state. Task settings are read from the
 * local gateway first and fetched from the network only when nothing is stored. The
 * recommended-task list is cached as JSON in preferences, together with its fetch time and the
 * child it was fetched for. Adding or deleting a recommended task on the server then prunes that
 * cached JSON so a same-day read stays in step.
 */
package org.nordatra.app.newarch.service.todo

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date
import org.nordatra.app.newarch.model.todo.CommonTask
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.GoalType
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskAndGoalContainer
import org.nordatra.app.newarch.model.todo.TaskMapper
import org.nordatra.app.newarch.model.todo.TaskSettings
import org.nordatra.app.newarch.model.todo.TasksHistoryContainer
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.auth.StarBlocks
import org.nordatra.utils.CalendarUtils

class TodoRepository(
    private val remoteGateway: TodoRemoteGateway,
    private val localGateway: TodoLocalGateway,
    private val preferences: Preferences
) {
    /**
     * Held only in memory, so a new instance starts at null and its first getRecommendedTasks call
     * always goes to the network, even when today's list is already in preferences. Volatile makes
     * the write from doOnSuccess, which may run on a network thread, visible to callers on other
     * threads.
     */
    @Volatile
    private var recommendedChildId: String? = null

    fun getTasksAndGoals(filter: List<GoalType>, childId: String? = null): Single<TaskAndGoalContainer> =
            remoteGateway.getTasksAndGoals(filter, childId)

    fun getAllTaskAndGoals(childId:String? = null): Single<TaskAndGoalContainer> =
            remoteGateway.getAllTaskAndGoals(childId)

    fun sendTaskResultPhoto(taskId: Int, photoUrl: String, photoFormat: String): Completable =
            remoteGateway.sendTaskResultPhoto(taskId, photoUrl, photoFormat)

    fun sendTaskComplete(taskId: Int, shouldApprove: Boolean): Completable =
            remoteGateway.sendTaskComplete(taskId, shouldApprove)

    fun sendTaskFailed(taskId: Int): Completable = remoteGateway.sendTaskFailed(taskId)

    fun getCommonTasks(): Single<List<CommonTask>> = remoteGateway.getCommonTasks()

    fun addTask(task: Task, childId: String): Completable = remoteGateway.addTask(task, childId)

    fun addGoal(goal: Goal, childId: String): Completable = remoteGateway.addGoal(goal, childId)

    fun updateGoal(goal: Goal): Completable = remoteGateway.updateGoal(goal)

    fun updateTask(task: Task): Completable = remoteGateway.updateTask(task)

    fun getGoalsHistory(childId: String): Single<List<Goal>> = remoteGateway.getGoalsHistory(childId)

    fun getTasksHistory(childId: String): Single<TasksHistoryContainer> = remoteGateway.getTasksHistory(childId)

    fun getTaskSettings(): Single<TaskSettings> = remoteGateway.getTaskSettings()
            .doOnSuccess {
                // Once a value is saved, every later call is answered by the local source and
                // never reaches the network while that value stays stored.
                localGateway.saveSettings(it)
            }
            .toMaybe()
            .let {
                // concat subscribes to the remote Maybe only if the local one completes empty, and
                // firstElement keeps the first value emitted. A remote failure reaches the caller
                // only when nothing is stored locally.
                Maybe.concat(localGateway.getTaskSettings(), it).firstElement().toSingle()
            }

    fun getCompletedChildTaskAndGoals(childId: String) = remoteGateway.getCompletedChildTaskAndGoals(childId)

    fun deleteGoal(goalId: Int): Completable = remoteGateway.removeGoal(goalId)

    fun removeTask(taskId: Int): Completable = remoteGateway.removeTask(taskId)

    fun notifyParent(task: Task): Completable = remoteGateway.notifyParent(task)

    fun closeGoal(goalId: Int): Completable = remoteGateway.closeGoal(goalId)

    fun toggleTodoEnableState(childId: String): Completable = remoteGateway.toggleTodoEnableState(childId)

    fun switchAutoTasksState(childId: String): Completable = remoteGateway.switchAutoTasksState(childId)

    fun approveTask(taskId: Int): Completable = remoteGateway.approveTask(taskId)

    fun getEncouragements(childId: String): Single<List<String>> = remoteGateway.getEncouragements(childId)

    fun setEncouragement(childId: String, reward: Int, text: String): Completable =
            remoteGateway.setEncouragement(childId, reward, text)

    fun getStarBlocks(childId: String): Single<List<StarBlocks>> = remoteGateway.getStarBlocks(childId)

    fun setStarBlocks(childId: String, blockType: String, blockId: String): Completable =
            remoteGateway.setStarBlocks(childId, blockType, blockId)

    fun getRecommendedTasks(childId: String): Single<List<Task>> {
        val lastRequest = preferences.getLastFetchRecommendedTaskTime()
        val fetchedToday = CalendarUtils.isToday(Date(lastRequest))
        // The recommended list is fetched at most once per calendar day for the same child, judged
        // from the stored fetch time in milliseconds. Any other day or child, including a
        // never-set time, goes to the network.
        return when (fetchedToday && childId == recommendedChildId) {
            // For example, a list fetched for child "A" at 09:00 is read back here at 15:00 for
            // "A", while a request for "B" goes to the network and replaces the cached JSON.
            true -> {
                val json = preferences.getRecommendedJsonTasks()
                Single.just(TaskMapper.fromJsonStringArray(json))
            }
            false -> {
                remoteGateway.getRecommendedTasks(childId)
                        .doOnSuccess { list ->
                            val jsonTasks = TaskMapper.toJsonString(list)

                            // The JSON, the time and the child id are written together and only on
                            // success, so a failed request leaves the previous cache in place.
                            preferences.setRecommendedTasks(jsonTasks)
                            preferences.setLastFetchRecommendedTaskTime(System.currentTimeMillis())
                            recommendedChildId = childId

                            // A new day's list resets the "added" flag and all "viewed" marks, so
                            // they never refer to the previous day's tasks.
                            if (!fetchedToday) {
                                preferences.setRecommendedTasksAdded(false)
                                preferences.clearRecommendedTaskViewed()
                            }
                        }
            }
        }
    }

    /**
     * The doOnComplete steps run only after the server accepts the call, so a failure changes no
     * local state.
     */
    fun addRecommendedTask(childId: String, taskId: Int, isToday: Boolean, reward: Int?) =
            remoteGateway
                    .addRecommendedTask(childId, taskId, isToday, reward)
                    .doOnComplete {
                        removeLocalRecommendedTask(taskId)
                        // This flag stays true until the next fetch on a different day resets it.
                        preferences.setRecommendedTasksAdded(true)
                    }

    /**
     * Unlike adding, deleting leaves the "added" flag untouched.
     */
    fun deleteRecommendedTask(childId: String, taskId: Int) =
            remoteGateway
                    .deleteRecommendedTask(childId, taskId)
                    .doOnComplete {
                        removeLocalRecommendedTask(taskId)
                    }

    /**
     * Decodes the cached JSON, drops every entry with this id (duplicates included), and writes
     * the rest back. An id that is not present still rewrites the same list.
     */
    private fun removeLocalRecommendedTask(taskId: Int) {
        val tasks = TaskMapper
                .fromJsonStringArray(preferences.getRecommendedJsonTasks())
                .filter { it.id != taskId }
        val json = TaskMapper.toJsonString(tasks)
        preferences.setRecommendedTasks(json)
    }
}
