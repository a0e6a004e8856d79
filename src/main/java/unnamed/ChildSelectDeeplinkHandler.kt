package unnamed

import android.app.Activity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.family.parent.Child

class ChildSelectDeeplinkHandler(
        private val childSelectUtil: ChildSelectUtil,
        private val authenticationExperimentStarter: AccountRestorer,
    ) : DeeplinkHandler<DeeplinkModel.Deeplink.EmailConfirmation>() {

    override fun openDeeplink(topActivity: Activity, child: Child, deeplink: DeeplinkModel.Deeplink.EmailConfirmation, referrer: String?) {
        // LauncherActivity starts from topActivity only when the silent restore invokes its
        // callback.
        authenticationExperimentStarter.restoreAccountSilently {
            LauncherActivity.start(topActivity)
        }
    }

    override fun extractChild(deeplink: DeeplinkModel.Deeplink.EmailConfirmation): Child? {
        // Prefers the selected child and otherwise takes whatever findChild returns for a
        // predicate accepting everyone; this may be null.
        return childSelectUtil.selectedChild() ?: childSelectUtil.findChild(AcceptAllChildren)
    }
}
