/*
 * Callbacks for a completed task and a reached goal, each by id.
 */
package unnamed

interface TaskListener {
    fun onTaskCompleted(taskID: Long)

    fun onGoalReached(goalID: Int)
}
