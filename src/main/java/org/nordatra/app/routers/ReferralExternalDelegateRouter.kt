/*
 * Implements the referral module's external router by starting app screens from the given context.
 * Connecting a watch shows screen 5 of the backward-compatibility host in a new task. The COPPA
 * path first marks the child as needing verification when CoppaManager says so, then hands
 * CoppaManager a block that opens ParentActivity for that child, and finally relaunches the
 * application.
 */
package org.nordatra.app.routers

import org.nordatra.app.activityes.parent.oldui.ParentActivity
import android.content.Context
import android.content.Intent
import org.nordatra.app.activityes.experiments.coppa.COPPAActivity
import org.nordatra.app.activityes.experiments.coppa.CoppaManager
import org.nordatra.app.newarch.utils.extensions.NavigationUtils
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.ReferralExternalRouter

class ReferralExternalDelegateRouter(private val context: Context) : ReferralExternalRouter {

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
        with(CoppaManager) {
            // The flag is only ever set to true here; an existing flag is never cleared by this
            // method.
            if (isCoppaVerificationRequiredForThisChild(child)) {
                setCoppaVerificationRequiredForChild(child.id, true)
            }
        }

        // The trailing lambda is the action CoppaManager executes instead of email confirmation
        // when confirmation isn't needed; it passes child.childId, not child.id, as EXTRA_CHILD.
        CoppaManager.confirmEmailIfNeedOrExecute(
            context,
            child,
            COPPAActivity.SOURCE_ADD_CHILD,
            true
        ) {
            context.startActivity(
                Intent(context, ParentActivity::class.java)
                    .putExtra("EXTRA_CHILD", child.childId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }


        // Runs unconditionally once the confirm call returns, whether or not the block above ran.
        NavigationUtils.relaunchApplication(context)
    }

}
