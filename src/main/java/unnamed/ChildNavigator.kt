/*
 * Moves the parent app between child screens through a shared navigator and a deep-link router.
 * Each method reads the navigator from NavigatorHolder at call time and skips the steps that need
 * it when it is null, though deep-link routing still happens. Start-screen routing depends on the
 * children list from ChildrenInteractor. The approval flow picks a screen from the child's status
 * and skips it when that screen is already on top.
 */
package unnamed

import org.nordatra.base.R
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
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
        navigatorHolder.navigator?.popBackStack()
        deeplinkNavigator.route(Deeplink.Child.Map(child.childId), null)
    }

    fun dismissIfHasChildren() {
        if (childrenInteractor.getChildren().isNotEmpty()) {
            navigatorHolder.navigator?.popBackStack()
        }
    }

    fun routeToStartScreen() {
        // With no children, the host handed to the navigate block is finished and the app routes
        // to device selection. With a null navigator, neither of these steps runs.
        if (childrenInteractor.getChildren().isEmpty()) {
            navigatorHolder.navigator?.navigate {
                it.finish()
                deeplinkNavigator.route(Deeplink.SelectDevice, "")
            }
        } else {
            // The value from getName() is used as the child id. If no child matches it, the
            // launcher intent is started instead of the map.
            val child = childrenInteractor.getChildById(childrenUtils.getName())
            if (child != null) {
                deeplinkNavigator.route(Deeplink.Child.Map(childrenUtils.getName()), "")
            } else {
                navigatorHolder.navigator?.navigate {
                    it.startActivity(launcherIntentProvider.createIntent(null))
                }
            }
            // This pop runs in both the found and not-found cases, but never when the list is
            // empty.
            navigatorHolder.navigator?.popBackStack()
        }

    }

    fun showParentRejected(child: Child) {
        // Pops first, then the rejected screen takes the current one's place.
        navigatorHolder.navigator?.popBackStack()

        navigatorHolder.navigator?.showScreen(
            ParentRejectedFragment.newInstance(child),
            animation = slideHorizontal
        )
    }

    fun showApprovalStatus(child: Child) {
        when (child.status) {
            tie_pending_approve -> {
                // Returns early when the waiting screen is already on top, so repeated status
                // updates do not stack copies of it.
                if (navigatorHolder.navigator?.topFragment is ApproveAwaitFragment) return
                val nav = navigatorHolder.navigator ?: return
                nav.showScreen(
                    ApproveAwaitFragment.newInstance(child),
                    animation = slideHorizontal
                )
            }
            in setOf(tie_rejected_by_parent, tie_rejected_by_time) -> {
                // Both rejection statuses share one screen, and the same top check keeps it from
                // being stacked.
                if (navigatorHolder.navigator?.topFragment is ParentRejectedFragment) return
                val nav = navigatorHolder.navigator ?: return
                nav.showScreen(
                    ParentRejectedFragment.newInstance(child),
                    animation = slideHorizontal
                )
            }
            else -> return
        }
    }

    /** Forward slides in from the right, back from the left. */
    private val slideHorizontal = ScreenAnimation(
        R.anim.enter_from_right,
        R.anim.exit_to_left,
        R.anim.enter_from_left,
        R.anim.exit_to_right
    )

}
