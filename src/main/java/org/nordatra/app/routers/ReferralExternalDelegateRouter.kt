package org.nordatra.app.routers

import android.content.Context
import org.nordatra.app.activityes.experiments.coppa.COPPAActivity
import org.nordatra.app.activityes.experiments.coppa.CoppaManager
import org.nordatra.app.activityes.parent.ParentActivity
import org.nordatra.app.newarch.activity.screencompatibility.WatchActivity
import org.nordatra.app.newarch.utils.extensions.relaunchApplication
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.ReferralExternalRouter

/**
 * Implements ReferralExternalRouter by opening app screens from the given context.
 */
class ReferralExternalDelegateRouter(private val context: Context) : ReferralExternalRouter {

    override fun goToConnectWatch() {
        BackwardCompatibilityUtils.showDialog(
            context,
            5,
            Arguments(),
            WatchActivity::class.java,
            null,
            true
        )
    }

    override fun goToCoppaAndRelaunch(child: Child) {
        with(CoppaManager) {
            // The flag is only ever set to true here and never cleared, so a child that needs no
            // verification keeps whatever flag it already had.
            if (isCoppaVerificationRequiredForThisChild(child)) {
                setCoppaVerificationRequiredForChild(child.id, true)
            }
        }

        CoppaManager.confirmEmailIfNeedOrExecute(
            context,
            child,
            COPPAActivity.SOURCE_ADD_CHILD,
            true
        ) {
            ParentActivity.start(
                context = context,
                openChildId = child.childId,
                addNewChild = true
            )
        }


        // This runs as soon as confirmEmailIfNeedOrExecute returns, whether or not its callback
        // has run yet.
        context.relaunchApplication()
    }

}
