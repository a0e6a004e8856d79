/*
 * Lists the screen operations for parent tasks: errors, loading, the task list, opening a task and
 * showing a child.
 */
package unnamed

import org.nordatra.family.parent.Child
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.base.mvp.MvpView

interface ParentTasksView : MvpView {
    fun showError(message: String)
    fun setLoading(show: Boolean)
    fun showTasks(dataContainer: List<TaskItem>)
    fun openTask(task: Task)
    fun showChild(child: Child)
}
