/*
 * Converts each task in a result with the recommended-task conversion and keeps their order.
 */
package unnamed

import org.nordatra.app.newarch.service.todo.api.model.TaskResult

internal object RecommendedTasksMapper : (TaskResult) -> List<Task> {

    override fun invoke(result: TaskResult): List<Task> {
        return result.tasks.map(TaskJsonMapper::fromRecommendedTaskNW)
    }
}
