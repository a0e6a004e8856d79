/*
 * Splits a task history result into completed and not-completed day entries. Each entry is tagged
 * with its flag, keeps its date and has its tasks converted. The mapper then logs both counts and
 * returns the two lists together.
 */
package unnamed

import org.nordatra.app.newarch.service.todo.api.model.TasksHistoryResult

internal object TasksHistoryMapper : (TasksHistoryResult) -> ChildStats {

    override fun invoke(result: TasksHistoryResult): ChildStats {
        val tasksCompleted = result.completedTasks
            .map { item ->
                TasksHistory(
                    isCompleted = true,
                    date = item.date,
                    tasks = item.tasks.map(TaskJsonMapper::fromTaskNW),
                )
            }
        // Built the same way as the completed list, differing only in the flag, so both lists keep
        // the order the result gives.
        val tasksNotCompleted = result.notCompletedTasks
            .map { item ->
                TasksHistory(
                    isCompleted = false,
                    date = item.date,
                    tasks = item.tasks.map(TaskJsonMapper::fromTaskNW),
                )
            }

        // Logs the two list sizes under the history_debug tag; it has no effect on the returned
        // value.
        Logger.withTag("history_debug").log("completedSize ${tasksCompleted.size} | uncompleted Size = ${tasksNotCompleted.size}")
        return ChildStats(
            tasksCompleted = tasksCompleted,
            tasksNotCompleted = tasksNotCompleted
        )
    }
}
