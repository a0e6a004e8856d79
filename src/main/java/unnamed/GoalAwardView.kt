/*
 * Screen contract for a goal award: loading and submit state, the award, goal details, errors, the
 * empty state, hidden content and goal completion.
 */
package unnamed

import org.nordatra.app.newarch.model.todo.Goal as Badge
import org.nordatra.base.mvp.MvpView

interface GoalAwardView : MvpView {
    fun setLoading(show: Boolean)
    fun setSubmitEnabled(isEnabled: Boolean)
    fun showAward(title: String, award: Int)
    fun showGoalDetails(goal: Badge)
    fun showError(error: String)
    fun showEmptyState()
    fun hideContent()
    fun showGoalCompleted(goal: Badge)
}
