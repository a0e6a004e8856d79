/*
 * MVP view contract covering navigation to child, task, function, subscription and feedback
 * screens, plus display of the loader, the empty state and messages.
 */
package unnamed

import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.auth.User
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child

interface UpgradeView : MvpView {
    fun showChildProfile(childId: String)

    fun showTaskList()

    /**
     * referrer defaults to null and isFromReminder to false, so a caller may pass only the child.
     */
    fun showLiveFunction(selectedChild: Child, referrer: String? = null, isFromReminder: Boolean = false)

    fun openFunctionForChild(funcId: String, child: Child, referer: String)

    fun showMessage(text: Int)

    fun showLoader()

    fun openSubscription()

    fun refreshChildren()

    fun openChildSettings(child: Child)

    fun close()

    fun openFeedback(referrer: String)

    fun openTask(task: Task)

    fun showEmptyState()

    fun showUserStatus(user: User, childId: String)

    fun applyPromoCode(code: String?)

    fun dismiss2()
}
