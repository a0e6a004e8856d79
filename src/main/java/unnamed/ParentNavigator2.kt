/*
 * Routes account-flow screen actions to Android screens. Most actions run through the holder's
 * current navigator, so each is skipped when no navigator is set. Closing picks the next screen
 * from the child count, reload opens the upgrade paywall, URLs open in an external viewer, and
 * each account mode goes to support as a fixed string.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor

class ParentNavigator2(
    private val navigationHolder: NavigatorHolder,
    private val subscriptionManagerStarter: SubscriptionPaywallGate,
    private val supportStarter: SupportRouter,
    private val childrenInteractor: ChildrenInteractor
) : AuthScreenRouter {

    override fun close() {
        navigationHolder.navigator?.navigate { activity ->
            val children = childrenInteractor.getChildren()
            // Exactly one child goes straight to that child's parent screen; zero or several
            // children show the list.
            if (children.count() == 1) {
                BaseParentActivity.openForChild(
                    context = activity,
                    referer = null,
                    intent = null,
                    childId = children.first().childId
                )
            } else {
                ChildrenListActivity.start(activity)
            }

            // The current activity finishes after the next screen starts, so back does not return
            // to it.
            activity.finish()
        }
    }

    override fun reload() {
        navigationHolder.navigator?.navigate { subscriptionManagerStarter.showUpgrade(it) }
    }

    override fun openUrl(url: String) {
        navigationHolder.navigator?.navigate { it.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }) }
    }

    override fun showMode(mode: AccountFlowMode) {
        val params = when (mode) {
            AccountFlowMode.REMOVE_ACCOUNT -> "remove_account"
            AccountFlowMode.CANCEL_SUBSCRIPTION -> "cancel_subscription"
            AccountFlowMode.CANCEL_MINUTES_SUBSCRIPTION -> "cancel_minutes_subscription"
        }

        supportStarter.start(params)
    }
}
