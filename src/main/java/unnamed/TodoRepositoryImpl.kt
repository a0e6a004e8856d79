package unnamed

import org.nordatra.app.newarch.service.todo.api.model.AddGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.AddTaskRequest
import org.nordatra.app.newarch.service.todo.api.model.CloseGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.RemoveGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.RemoveTaskRequest
import org.nordatra.app.newarch.service.todo.api.model.UpdateGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.UpdateTaskRequest

internal class TodoRepositoryImpl(
    private val api: TodoApi,
): TaskRepository {
    override fun observeChildStatus(childId: String?): qjb<TasksAndGoals> = api.t(childId)
        .unwrapAll()
        .y(TaskGoalResultMapper::invoke)

    override fun deleteTask(taskId: Long): en1 = api.q(RemoveTaskRequest(taskId))
        .unwrapAll()
        .w()

    /**
     * The goal is sent with its required points, title and color. The last field is "base" for
     * base goals and null for all others.
     */
    override fun addGoal(
        goal: Badge,
        childId: String
    ): en1 = api.u(
        AddGoalRequest(
            childId,
            goal.requiredPoints,
            goal.title,
            goal.color,
            if (goal.isBase) "base" else null,
        )
    )
        .unwrapAll()
        .w()

    /**
     * childId must be a numeric string. Otherwise toInt throws NumberFormatException before any
     * request is built.
     */
    override fun resetProgress(childId: String): en1 = api.m(childId.toInt())
        .unwrapAll()
        .w()

    /**
     * isToday is sent as 1 or 0, and a null reward is passed on as null.
     */
    override fun rewardTask(
        childId: String,
        taskId: Long,
        isToday: Boolean,
        reward: Int?,
    ): en1 = api.s(childId, taskId, if (isToday) 1 else 0, reward)
        .unwrapAll()
        .w()

    /**
     * Wraps the task in an update request built by TaskJsonMapper.toUpdateTaskModel.
     */
    override fun addTask(task: Task): en1 = api.j(UpdateTaskRequest(TaskJsonMapper.toUpdateTaskModel(task)))
        .unwrapAll()
        .w()

    override fun deleteGoal(goalId: Int): en1 = api.p(RemoveGoalRequest(goalId))
        .unwrapAll()
        .w()

    /**
     * Passes the EncouragementsMapper object itself as the mapping function, so the list holds the
     * result's encouragements strings.
     */
    override fun observeFinishedTaskIds(childId: String): qjb<List<String>> = api.o(childId)
        .unwrapAll()
        .y(EncouragementsMapper)

    /**
     * Like resetProgress, this needs a numeric childId, or toInt throws before the call.
     */
    override fun clearChildData(childId: String): en1 = api.n(childId.toInt())
        .unwrapAll()
        .w()

    override fun observeGoalsSummary(): qjb<SoundAroundSettings> = api.a()
        .unwrapAll()
        .y(TaskSettingsMapper::invoke)

    override fun markTaskDone(
        childId: String,
        taskId: Long
    ): en1 = api.b(childId, taskId)
        .unwrapAll()
        .w()

    override fun observeChildProgress(childId: String): qjb<ChildStats> = api.c(childId)
        .unwrapAll()
        .y(TasksHistoryMapper::invoke)

    /**
     * Gives the same combined model as observeChildStatus, converted by TaskGoalResultMapperAlt.
     */
    override fun observeChildLevel(childId: String): qjb<TasksAndGoals> = api.d(childId)
        .unwrapAll()
        .y(TaskGoalResultMapperAlt::invoke)

    override fun startTask(taskId: Long): en1 = api.e(taskId)
        .unwrapAll()
        .w()

    override fun finishTask(taskId: Long): en1 = api.f(taskId)
        .unwrapAll()
        .w()

    /**
     * The reward amount and its text are passed as they are, with no checks here.
     */
    override fun sendReward(
        childId: String,
        reward: Int,
        text: String,
    ): en1 = api.g(childId, reward, text)
        .unwrapAll()
        .w()

    override fun observeGoals(childId: String): qjb<List<Badge>> = api.h(childId)
        .unwrapAll()
        .y(GoalsHistoryMapper::invoke)

    override fun observeTasks(childId: String): qjb<List<Task>> = api.i(childId)
        .unwrapAll()
        .y(RecommendedTasksMapper::invoke)

    override fun archiveGoal(goalId: Int): en1 = api.r(CloseGoalRequest(goalId))
        .unwrapAll()
        .w()

    /**
     * Unlike addGoal, the update request carries the goal's id and has no base marker.
     */
    override fun saveGoal(goal: Badge): en1 = api.k(
        UpdateGoalRequest(
            goal.id,
            goal.requiredPoints,
            goal.title,
            goal.color,
        )
    )
        .unwrapAll()
        .w()

    /**
     * The child id goes into the add model built by TaskJsonMapper.toAddTaskModel and is not sent
     * as a separate argument.
     */
    override fun assignTask(
        task: Task,
        childId: String,
    ): en1 = api.l(
        AddTaskRequest(
            TaskJsonMapper.toAddTaskModel(task, childId),
        )
    )
        .unwrapAll()
        .w()
}
