/*
 * Implements ChildFlowNavigator for the promo flow by routing each step to a different
 * collaborator. Screen transitions run through navigatorHolder.navigator and do nothing while no
 * navigator is set. Permission checking, permission requests and the rationale step are delegated
 * to the whitelist, anti-removal and paywall starters. Each of these calls is tagged with the
 * "promo" source string, and its outcome reaches the caller only through the supplied callback.
 */
package unnamed

import android.content.Context
import android.content.Intent
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.navigation.EmptyActivity
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.starter.PaywallsStarter

class PromoFlowStarter(
    private val navigatorHolder: NavigatorHolder,
    private val paywallsStarter: PaywallsStarter,
    private val antiRemovalStarter: ReferrerSource,
    private val whitelistStarter: PaymentAccessPresenter,
    private val coppaStarter: CoppaStarter
) : ChildFlowNavigator {

    override fun navigateBack() {
        // Starts EmptyActivity with dialog id 5 and empty Arguments; the current activity is not
        // finished.
        navigatorHolder.navigator?.navigate { activity ->
            val intent = Intent(activity, EmptyActivity::class.java).apply {
                putExtra("BUNDLE_DIALOG_ID", 5)
                putExtra("BUNDLE_ARGUMENTS", Arguments())
            }
            activity.startActivity(intent)
        }
    }

    override fun openChildProfile(child: Child) {
        // The target screen is chosen only after coppaStarter reports completion, and the starting
        // activity is finished in both branches.
        navigatorHolder.navigator?.navigate { activity ->
            coppaStarter.start(
                child = child,
                onCompleted = {
                    if (child.status == ChildStatus.tie_rejected_by_parent ||
                        child.status == ChildStatus.tie_rejected_by_time ||
                        child.status == ChildStatus.tie_pending_approve
                    ) {
                        // Children whose tie was rejected or is still pending approval go to the
                        // children list instead of the parent screen.
                        ChildrenListActivity.start(
                            activity = activity,
                            childId = child.childId
                        )
                    } else {
                        // All other statuses open the parent screen for this child with clearTask
                        // set.
                        BaseParentActivity.start(
                            activity = activity,
                            childId = child.childId,
                            clearTask = true
                        )
                    }

                    activity.finish()
                }
            )
        }
    }

    /**
     * Delegates to requestAccess with fromAfterSuccessCase set to true; the Boolean result is
     * passed on unchanged.
     */
    override fun checkPermission(context: Context, callback: (Boolean) -> Unit) {
        whitelistStarter.requestAccess(
            from = "promo",
            context = context,
            fromAfterSuccessCase = true,
            callback = callback
        )
    }

    /**
     * Delegates to fetchReferrer, which hands its Boolean result straight to the caller's
     * callback.
     */
    override fun requestPermission(context: Context, callback: (Boolean) -> Unit) {
        antiRemovalStarter.fetchReferrer(
            referrer = "promo",
            context = context,
            callback = callback
        )
    }

    /**
     * Opens the UpgradeFull paywall; callback runs when openPaywall invokes the trailing lambda,
     * and no result is forwarded.
     */
    override fun showRationale(context: Context, callback: () -> Unit) {
        paywallsStarter.openPaywall(
            trigger = PaywallTrigger.UpgradeFull,
            analyticsParams = ReferrerInfo(referrer = "promo"),
            context = context
        ) {
            callback()
        }
    }
}
