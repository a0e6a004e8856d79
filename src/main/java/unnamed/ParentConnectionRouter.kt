/*
 * Routes child connection events to screens. Removal and non-approval both open the approval
 * status on the new-parent navigator. A new unapproved connection opens the approve screen on the
 * old-parent router.
 */
package unnamed

import org.nordatra.family.parent.Child
import org.nordatra.parent.impl.presentation.connectnewparent.existingparent.OldParentRouter

internal class ParentConnectionRouter(
    private val oldParentRouter: OldParentRouter,
    private val newParentRouter: ChildNavigator
) : ChildConnectionListener {
    override fun onChildRemoved(child: Child) {
        newParentRouter.showApprovalStatus(child)
    }

    override fun onChildNotApproved(child: Child) {
        newParentRouter.showApprovalStatus(child)
    }

    override fun onChildConnected(child: Child, connection: UnapprovedConnection) {
        oldParentRouter.showApproveFragment(child, connection)
    }
}
