/*
 * Performs the same conversion as TaskGoalResultMapper, mapping a result's tasks and goals into
 * one combined model in order.
 */
package unnamed

import org.nordatra.app.newarch.service.todo.api.model.TaskAndGoalResult

internal object TaskGoalResultMapperAlt : (TaskAndGoalResult) -> TasksAndGoals {

    override fun invoke(result: TaskAndGoalResult): TasksAndGoals = TasksAndGoals(
        tasks = result.tasks.map(TaskJsonMapper::fromTaskNW),
        goals = result.goals.map(GoalMapper::map),
    )
}
