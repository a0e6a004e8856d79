package unnamed

import org.nordatra.family.parent.Child
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait.ApproveAwaitFragment
import org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected.ParentRejectedFragment
import unnamed.ChildStatus.tie_pending_approve
import unnamed.ChildStatus.tie_rejected_by_parent
import unnamed.ChildStatus.tie_rejected_by_time

class ChildNavigator(
    private val childrenInteractor: ChildrenInteractor,
    private val deeplinkNavigator: DeepLinkRouter,
    private val navigatorHolder: NavigatorHolder,
    private val childrenUtils: ChildRepository2,
    private val launcherIntentProvider: LauncherIntentProvider
) {

    fun openChildDetails(child: Child) {
        // The current screen closes before the map deeplink opens.
        navigatorHolder.navigator?.popBackStack2()
        deeplinkNavigator.openDeeplink(DeeplinkModel.Screen.MapTarget(child.childId), null)
    }

    fun dismissIfHasChildren() {
        if (childrenInteractor.children.isNotEmpty()) {
            navigatorHolder.navigator?.popBackStack2()
        }
    }

    fun routeToStartScreen() {
        // With no children, the activity finishes and device selection opens.
        if (childrenInteractor.children.isEmpty()) {
            navigatorHolder.navigator?.navigate {
                it.finish()
                deeplinkNavigator.openDeeplink(DeeplinkModel.SelectDevice, "")
            }
        } else {
            // The stored name serves both as the lookup key and as the map target id.
            val child = childrenInteractor.findChild(childrenUtils.getName())
            if (child != null) {
                deeplinkNavigator.openDeeplink(DeeplinkModel.Screen.MapTarget(childrenUtils.getName()), "")
            } else {
                // When no child matches the stored name, the launcher intent starts instead.
                navigatorHolder.navigator?.navigate {
                    it.startActivity(launcherIntentProvider.createIntent(null))
                }
            }
            // Runs after either branch whenever at least one child exists.
            navigatorHolder.navigator?.popBackStack2()
        }

    }

    fun showParentRejected(child: Child) {
        // Pops first, then a REPLACE transaction puts the rejected screen in place of the current
        // one.
        navigatorHolder.navigator?.popBackStack2()

        navigatorHolder.navigator?.showFragment(
            ParentRejectedFragment.newInstance(child),
            navigationOptions = slideHorizontalOptions(NavigationOptions.Builder()),
            baseArgs = BaseArgs().apply {
                transactionType = TransactionType.REPLACE
            }
        )
    }

    fun showApprovalStatus(child: Child) {
        when (child.status) {
            tie_pending_approve -> {
                // Returns early if the waiting screen is already on top, so it never stacks twice.
                if (navigatorHolder.navigator?.topFragment is ApproveAwaitFragment) return
                val nav = navigatorHolder.navigator ?: return
                nav.showFragment(
                    ApproveAwaitFragment.newInstance(child),
                    navigationOptions = slideHorizontalOptions(NavigationOptions.Builder())
                )
            }
            in setOf(tie_rejected_by_parent, tie_rejected_by_time) -> {
                // Both rejection statuses share one screen, with the same top-fragment check.
                if (navigatorHolder.navigator?.topFragment is ParentRejectedFragment) return
                val nav = navigatorHolder.navigator ?: return
                nav.showFragment(
                    ParentRejectedFragment.newInstance(child),
                    navigationOptions = slideHorizontalOptions(NavigationOptions.Builder())
                )
            }
            else -> return
        }
    }

}
