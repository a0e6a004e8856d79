/*
 * MVP view contract for a goals screen: closability, achievements, points, one goal or a goal
 * list, messages, and loading, content, error or empty states.
 */
package unnamed

import org.nordatra.app.newarch.model.todo.Goal as Badge
import org.nordatra.base.mvp.MvpView

interface GoalsView : MvpView {

    fun setClosable(isClosable: Boolean)

    fun showAchievement(title: String, awards: Int)

    fun showPoints(currentPoints: Int, totalPoints: Int, text: String)

    fun showGoal(goal: Badge)
    fun showGoalsList(goalsList: List<Badge>)

    fun showMessage(text: String)

    fun showContent()
    fun showLoading()
    fun hideProgress()

    fun showError()
    fun showEmpty()
}
