/*
 * Builds the combined tasks-and-goals model from a network result, converting the tasks and the
 * goals one element at a time in order.
 */
package unnamed

import org.nordatra.app.newarch.service.todo.api.model.TaskAndGoalResult

internal object TaskGoalResultMapper : (TaskAndGoalResult) -> TasksAndGoals {

    override fun invoke(result: TaskAndGoalResult): TasksAndGoals = TasksAndGoals(
        tasks = result.tasks.map(TaskJsonMapper::fromTaskNW),
        goals = result.goals.map(GoalMapper::map),
    )
}
