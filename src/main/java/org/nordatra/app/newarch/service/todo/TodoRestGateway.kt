package org.nordatra.app.newarch.service.todo

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.model.todo.CommonTask
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.GoalMapper
import org.nordatra.app.newarch.model.todo.GoalType
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskAndGoalContainer
import org.nordatra.app.newarch.model.todo.TaskMapper
import org.nordatra.app.newarch.model.todo.TaskSettings
import org.nordatra.app.newarch.model.todo.TasksHistory
import org.nordatra.app.newarch.model.todo.TasksHistoryContainer
import org.nordatra.app.newarch.model.todo.UserStories
import org.nordatra.app.newarch.model.todo.UserStoryCard
import org.nordatra.app.newarch.service.todo.api.TodoApi
import org.nordatra.app.newarch.service.todo.api.model.AddGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.AddTaskRequest
import org.nordatra.app.newarch.service.todo.api.model.CloseGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.NotifyParentRequest
import org.nordatra.app.newarch.service.todo.api.model.RemoveGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.RemoveTaskRequest
import org.nordatra.app.newarch.service.todo.api.model.SendTaskCompleteRequest
import org.nordatra.app.newarch.service.todo.api.model.SendTaskResultPhotoRequest
import org.nordatra.app.newarch.service.todo.api.model.UpdateGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.UpdateTaskRequest
import org.nordatra.auth.StarBlocks
import org.nordatra.base.network.mapResponseExceptions
import timber.log.Timber

class TodoRestGateway(
    private val api: TodoApi
) : TodoRemoteGateway {

    /**
     * Fetches tasks and goals limited to the given goal types, for the given child or with a null
     * childId passed straight to the api.
     */
    override fun getTasksAndGoals(
        filter: List<GoalType>,
        childId: String?
    ): Single<TaskAndGoalContainer> {
        // Each GoalType is converted with GoalType.to before sending, so the filter list keeps its
        // size and order; an empty filter sends an empty list.
        return api.getTasksAndGoals(
                goalTypes = filter.map { GoalType.to(it) },
                childId = childId
            )
            .mapResponseExceptions()
            .map {
                // Tasks and goals are mapped element by element, so the container lists keep the
                // response order and size.
                TaskAndGoalContainer(
                    tasksToShow = it.tasks.map { TaskMapper.fromNetwork(it) },
                    goalToShow = it.goals.map { GoalMapper.fromNetwork(it) }
                )
            }
    }

    /**
     * Same mapping as getTasksAndGoals but with no type filter; only childId is sent.
     */
    override fun getAllTaskAndGoals(childId: String?): Single<TaskAndGoalContainer> {
        return api.getAllTasksAndGoals(childId)
            .mapResponseExceptions()
            .map {
                TaskAndGoalContainer(
                    tasksToShow = it.tasks.map { TaskMapper.fromNetwork(it) },
                    goalToShow = it.goals.map { GoalMapper.fromNetwork(it) }
                )
            }
    }

    override fun sendTaskResultPhoto(taskId: Int, photoUrl: String, photoFormat: String): Completable {
        // The request takes the format before the URL, the reverse of this method's parameter
        // order.
        return api.sendTaskResultPhoto(
                SendTaskResultPhotoRequest(taskId, photoFormat, photoUrl)
            )
            .mapResponseExceptions()
            .ignoreElement()

    }

    /**
     * ignoreElement makes the Completable finish when the Single succeeds, discarding the body,
     * while errors still reach the subscriber.
     */
    override fun sendTaskFailed(taskId: Int): Completable {
        return api.sendTaskFailed(taskId)
                .mapResponseExceptions()
                .ignoreElement()
    }

    override fun sendTaskComplete(taskId: Int, shouldApprove: Boolean): Completable {
        // shouldApprove true sends isSentToParent = 0 and false sends 1; callers pass the boolean
        // and this line picks the number.
        return api.sendTaskComplete(
                SendTaskCompleteRequest(
                    taskId = taskId,
                    isSentToParent = if (shouldApprove) 0 else 1
                )
            )
            .mapResponseExceptions()
            .ignoreElement()
    }

    override fun getCommonTasks(): Single<List<CommonTask>> {
        return api.getCommonTasks()
            .mapResponseExceptions()
            .map {
                // A missing title becomes an empty string, so CommonTask never gets a null title
                // from here; type, icon and color are copied unchanged.
                it.commonTasks.map { networkCommon ->
                    CommonTask(
                        type = networkCommon.type,
                        title = networkCommon.title ?: "",
                        icon = networkCommon.icon,
                        color = networkCommon.color
                    )
                }
            }
    }

    /**
     * The task is converted together with the target childId, unlike updateTask and notifyParent,
     * which convert the task alone.
     */
    override fun addTask(task: Task, childId: String): Completable {
        return api.addTask(
                AddTaskRequest(
                    TaskMapper.toNetwork(
                        task = task,
                        childId = childId
                    )
                )
            )
            .mapResponseExceptions()
            .ignoreElement()
    }

    override fun addGoal(goal: Goal, childId: String): Completable {
        // isBase is sent as the string "base" when the goal is a base goal and as null otherwise;
        // no other value is produced.
        val request = AddGoalRequest(
            childId = childId,
            points = goal.requiredPoints,
            title = goal.title,
            color = goal.color,
            isBase = if (goal.isBase) "base" else null
        )
        return api.addGoal(request).mapResponseExceptions().ignoreElement()
    }

    /**
     * Only id, required points, title and color are sent; no child id is included, unlike addGoal.
     */
    override fun updateGoal(goal: Goal): Completable {
        return api.updateGoal(
                UpdateGoalRequest(
                    id = goal.id,
                    requiredPoints = goal.requiredPoints,
                    title = goal.title,
                    color = goal.color
                )
            )
            .mapResponseExceptions()
            .ignoreElement()
    }

    /**
     * Wraps the whole converted task, the same conversion updateTask uses, in a
     * parent-notification request.
     */
    override fun notifyParent(task: Task): Completable {
        return api.notifyParent(
                NotifyParentRequest(TaskMapper.toNetwork(task))
            )
            .mapResponseExceptions()
            .ignoreElement()
    }

    override fun updateTask(task: Task): Completable {
        return api.updateTask(
            UpdateTaskRequest(TaskMapper.toNetwork(task))
        )
            .mapResponseExceptions()
            .ignoreElement()
    }

    /**
     * Colors and icons pass through as they are; rewards and goal point values arrive as strings
     * and are converted to Ints.
     */
    override fun getTaskSettings(): Single<TaskSettings> {
        return api.getTaskSettings()
            .mapResponseExceptions()
            .map {
                // Each number string is parsed as a Float and then truncated toward zero: "7.5"
                // becomes 7, "-2.9" becomes -2, and a string that cannot be parsed, such as "abc",
                // becomes 0 rather than failing the Single.
                TaskSettings(
                    colors = it.colors,
                    icons = it.icons,
                    rewards = it.rewards.map { it.toFloatOrNull()?.toInt() ?: 0 },
                    goalsRequiredPoints = it.goals.map { it.toFloatOrNull()?.toInt() ?: 0 }
                )
            }
    }

    /**
     * Builds the same kind of container as getTasksAndGoals, but from the completed-items endpoint
     * for one child.
     */
    override fun getCompletedChildTaskAndGoals(childId: String): Single<TaskAndGoalContainer> {
        return api.getCompletedChildTaskAndGoals(childId)
            .mapResponseExceptions()
            .map {
                TaskAndGoalContainer(
                    tasksToShow = it.tasks.map { TaskMapper.fromNetwork(it) },
                    goalToShow = it.goals.map { GoalMapper.fromNetwork(it) }
                )
            }
    }

    override fun removeGoal(goalId: Int): Completable {
        return api.removeGoal(RemoveGoalRequest(goalId)).mapResponseExceptions().ignoreElement()
    }

    override fun removeTask(taskId: Int): Completable {
        return api.removeTask(taskRequest = RemoveTaskRequest(taskId)).mapResponseExceptions().ignoreElement()
    }

    override fun closeGoal(goalId: Int): Completable {
        return api.closeGoal(request = CloseGoalRequest(goalId)).mapResponseExceptions().ignoreElement()
    }

    /**
     * childId is parsed with toInt while the call is being built, so a non-numeric id throws
     * NumberFormatException right away instead of coming through the Completable.
     */
    override fun toggleTodoEnableState(childId: String): Completable {
        return api.toggleTodoEnableState(childId.toInt()).mapResponseExceptions().ignoreElement()
    }

    /**
     * Converts childId the same way as toggleTodoEnableState, with the same immediate exception
     * for a non-numeric id.
     */
    override fun switchAutoTasksState(childId: String): Completable {
        return api.switchAutoTasksState(childId.toInt()).mapResponseExceptions().ignoreElement()
    }

    override fun approveTask(taskId: Int): Completable {
        return api.approveTask(taskId).mapResponseExceptions().ignoreElement()
    }

    /**
     * Returns the encouragement list exactly as the response holds it, with no conversion.
     */
    override fun getEncouragements(childId: String): Single<List<String>> {
        return api.getEncouragementList(childId)
            .mapResponseExceptions()
            .map { it.encouragements }
    }

    override fun setEncouragement(childId: String, reward: Int, text: String): Completable {
        return api.setEncouragement(childId = childId, reward = reward, text = text)
            .mapResponseExceptions()
            .ignoreElement()
    }

    /**
     * The outer map works on the Single and the inner map on the list of blocks. Each block's
     * reward becomes stars, and its text becomes blockTypeName.
     */
    override fun getStarBlocks(childId: String): Single<List<StarBlocks>> {
        return api
            .getStarBlocks(childId)
            .mapResponseExceptions()
            .let {
                it.map {
                    it.blocks.map {
                        StarBlocks(
                            stars = it.reward.toInt(),
                            blockId = it.id,
                            type = it.type,
                            blockTypeName = it.text
                        )
                    }
                }
            }
    }

    /**
     * Passes blockType and blockId straight through to the endpoint that records stars as
     * received.
     */
    override fun setStarBlocks(childId: String, blockType: String, blockId: String): Completable {
        return api
            .setStarsReceived(childId, blockType, blockId)
            .mapResponseExceptions()
            .ignoreElement()
    }

    /**
     * token and locale are forwarded unchanged. Each story's cards are mapped first, then placed
     * into the story, keeping card order from the response.
     */
    override fun getUserStories(token: String, locale: String): Single<List<UserStories>> {
        return api
            .getUserStories(token, locale)
            .mapResponseExceptions()
            .let {
                it.map {
                    it.stories.map {
                        val userStoryCard = it.cards.map { result ->
                            UserStoryCard(
                                text = result.text,
                                type = result.type,
                                color = result.color,
                                image = result.image,
                                serialNumber = result.serialNumber,
                                title = result.title
                            )
                        }
                        UserStories(
                            storyId = it.storyId,
                            previewIcon = it.previewIcon,
                            previewTitle = it.previewTitle,
                            previewText = it.previewText,
                            cards = userStoryCard
                        )
                    }
                }
            }

    }

    /**
     * Recommended tasks use TaskMapper.fromRecommendedNetwork, not fromNetwork, because they come
     * from a separate response shape.
     */
    override fun getRecommendedTasks(childId: String): Single<List<Task>> {
        return api.getRecommendedTasks(childId = childId)
            .mapResponseExceptions()
            .let {
                it.map {
                    it.tasks.map { TaskMapper.fromRecommendedNetwork(it)}
                }
            }
    }

    /**
     * isToday is sent as 1 for true and 0 for false. A null reward is passed on as null and is not
     * replaced with a default.
     */
    override fun addRecommendedTask(childId: String, taskId: Int, isToday: Boolean, reward: Int?): Completable {
        return api
            .addRecommendedTask(childId, taskId, if (isToday) 1 else 0, reward)
            .mapResponseExceptions()
            .ignoreElement()
    }

    override fun deleteRecommendedTask(childId: String, taskId: Int): Completable {
        return api
            .deleteRecommendedTask(childId, taskId)
            .mapResponseExceptions()
            .ignoreElement()
    }

    /**
     * Only id, title and required points are taken from each history goal; every other Goal field
     * comes from Goal.create.
     */
    override fun getGoalsHistory(childId: String): Single<List<Goal>> {
        return api.getGoalsHistory(childId = childId)
            .mapResponseExceptions()
            .let {
                it.map {
                    it.goals.map {
                        Goal.create(
                            id = it.id,
                            title = it.title,
                            requiredPoints = it.requiredPoints
                        )
                    }
                }
            }
    }

    /**
     * Builds two history lists, one from completedTasks and one from notCompletedTasks. Each
     * entry's isCompleted flag is set by the list it came from, not by any field in the response.
     */
    override fun getTasksHistory(childId: String): Single<TasksHistoryContainer> {
        return api.getTasksHistory(childId).mapResponseExceptions().let {
            it.map {
                val completedTasks = it.completedTasks.map {
                    TasksHistory(
                        isCompleted = true,
                        date = it.date,
                        tasks = it.tasks.map { TaskMapper.fromNetwork(it) }
                    )
                }
                val uncompletedTasks = it.notCompletedTasks.map {
                    TasksHistory(
                        isCompleted = false,
                        date = it.date,
                        tasks = it.tasks.map { TaskMapper.fromNetwork(it) }
                    )
                }
                // Logs both list sizes under the "history_debug" tag, for example "completedSize 3
                // | uncompleted Size = 1", before the container is built.
                Timber.tag("history_debug").d("completedSize ${completedTasks.size} | uncompleted Size = ${uncompletedTasks.size}")
                TasksHistoryContainer(
                    completedTasks = completedTasks,
                    notCompletedTasks = uncompletedTasks
                )
            }
        }
    }
}
