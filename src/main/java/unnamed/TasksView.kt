package unnamed

import org.nordatra.app.newarch.model.todo.TasksHistory
import org.nordatra.base.mvp.MvpView

/**
 * Screen contract for task lists split into completed and uncompleted tabs. Each tab has its own
 * list and its own empty-state layout. The isNeedToAnimate parameters default to false, so updates
 * are unanimated unless a caller asks otherwise.
 */
interface TasksView : MvpView {

    /**
     * Setup show completed tasks
     * @param tasksHistory            - list of completed tasks
     * @param isNeedToAnimate         - is need to save animation effect
     */
    fun showCompletedTasks(tasksHistory: List<TasksHistory>, isNeedToAnimate: Boolean = false)

    /**
     * Setup show uncompleted tasks
     * @param tasksHistory            - list of uncompleted tasks
     * @param isNeedToAnimate         - is need to save animation effect
     */
    fun showUncompletedTasks(tasksHistory: List<TasksHistory>, isNeedToAnimate: Boolean = false)

    /**
     * Update of tab state in accordance with the state - completed (tab on the right) / uncompleted (tab on the left)
     * @param isCompletedState        - completed state flag
     */
    fun setCompletedState(isCompletedState: Boolean)

    /**
     * Setup title
     * @param text                    - title text
     */
    fun showText(text: String)

    /**
     * Update loading state
     * @param isInProgress           - true = in loading progress // false - vice versa
     */
    fun setInProgress(isInProgress: Boolean)

    /**
     *
     * @param isVisible - Visible completed tab _layout/ Invisible - vice versa
     * @param isNeedToAnimate - need animate changing of visible completed tab layout
     */
    fun setupNoCompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean = false)

    /**
     *
     * @param isVisible - Visible uncompleted tab _layout/ Invisible - vice versa
     * @param isNeedToAnimate - need animate changing of visible uncompleted tab layout
     */
    fun setupNoUncompletedTasksLayout(isVisible: Boolean, isNeedToAnimate: Boolean = false)
}
