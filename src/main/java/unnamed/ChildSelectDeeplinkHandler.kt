/*
 * Handles the child email confirmation deeplink by picking a child, then silently restoring the
 * account before reopening the launcher activity.
 */
package unnamed

import android.app.Activity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class ChildSelectDeeplinkHandler(
        private val authenticationExperimentStarter: AccountRestorer,
    ) : ChildDeeplinkNavigator<Deeplink.Child.EmailConfirmation>() {

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.EmailConfirmation, referrer: String?) {
        // The launcher starts only inside the callback passed to restoreAccountSilently; the child
        // and deeplink are not used here.
        authenticationExperimentStarter.restoreAccountSilently {
            LauncherActivity.start(topActivity)
        }
    }

    override fun selectChild(deeplink: Deeplink.Child.EmailConfirmation): Child? {
        // Prefers the selected child and otherwise takes the first approved child; this may be
        // null.
        return getCurrentChild() ?: anyApprovedChild { true }
    }
}
