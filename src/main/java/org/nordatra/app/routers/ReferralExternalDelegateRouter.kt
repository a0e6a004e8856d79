package org.nordatra.app.routers

import org.nordatra.app.activityes.parent.oldui.ParentActivity
import android.content.Context
import android.content.Intent
import org.nordatra.app.newarch.utils.extensions.NavigationUtils
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.ReferralExternalRouter
import unnamed.ChildOpenGate

/**
 * Implements ReferralExternalRouter by opening app screens from the given context.
 */
class ReferralExternalDelegateRouter(
    private val context: Context,
    private val childOpenGate: ChildOpenGate
) : ReferralExternalRouter {

    override fun goToConnectWatch() {
        // Screen 5 in the screens' host (WatchActivity exists nowhere).
        BackwardCompatibilityUtils.showDialog(
            context,
            5,
            Arguments(),
            isNewTask = true
        )
    }

    override fun goToCoppaAndRelaunch(child: Child) {
        // The COPPA gate (CoppaNavigator: COPPAActivity, which CoppaManager opened, exists
        // nowhere) checks the child's own coppa_required setting and opens the e-mail consent,
        // or runs the action at once.
        childOpenGate.open(child, null) {
            context.startActivity(
                Intent(context, ParentActivity::class.java)
                    .putExtra("EXTRA_CHILD", child.childId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }


        // This runs as soon as the gate returns, whether or not its action has run yet.
        NavigationUtils.relaunchApplication(context)
    }

}
