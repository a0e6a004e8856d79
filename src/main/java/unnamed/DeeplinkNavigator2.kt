/*
 * Routes a deeplink for a child to a screen. navigate first hands the link to childContextCreator;
 * only when that returns neither Completed nor Skipped does it look at the activity stack. If the
 * currently selected child's settings are already open, it returns the top activity as
 * ActivityRequired for the caller to handle; if no settings screen is open, it starts the watch or
 * phone settings screen; otherwise it restarts the launcher in a fresh task. Both launch paths
 * attach the deeplink through deeplinkCarrier and the referrer under "ar".
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.settings.ChildPhoneSettingsActivity
import org.nordatra.app.activityes.wsettings.ChildWatchSettingsActivity
import org.nordatra.family.parent.Child

class DeeplinkNavigator2(
    private val context: Context,
    private val childrenUtils: ChildRepository2,
    private val activityStackProvider: ActivityStackProvider,
    private val childContextCreator: ParentNavigator,
    private val deeplinkCarrier: DeeplinkCarrier
) {

    /**
     * Watch children are matched by the ChildWatchSettingsActivity class, while phone children are
     * matched by the activity name string rather than by ChildPhoneSettingsActivity.
     */
    private fun isSettingsOpen(child: Child): Boolean {
        return when (child.isWatch()) {
            true -> activityStackProvider.isActivityInStack(ChildWatchSettingsActivity::class)
            false -> activityStackProvider.isActivityNameInStack("ParentActivity")
        }
    }

    private fun isCurrentChildSettingsOpen(child: Child): Boolean {
        // Requires both that the child equals the repository's selected child and that its
        // settings screen is in the stack, so an open settings screen for another child does not
        // count.
        return childrenUtils.getChild() == child && isSettingsOpen(child)
    }

    private fun openChildSettings(
        activity: Activity,
        deeplink: DeeplinkModel.Deeplink,
        referrer: String?,
        child: Child
    ) {
        // No target class is set yet; the branch below sets it by device type.
        val intent = Intent().apply {
            // Unlike openLauncher, the referrer is written even when null.
            putExtra("ar", referrer)
            deeplinkCarrier.putDeeplink(this, deeplink)
        }

        when (child.isWatch()) {
            true -> ChildWatchSettingsActivity.startWithIntent(activity, intent, child)
            // The phone path passes the child under "EXTRA_CHILD"; the watch path leaves adding
            // the child to startWithIntent.
            false -> activity.startActivity(intent.setClass(activity, ChildPhoneSettingsActivity::class.java).putExtra("EXTRA_CHILD", child))
        }
    }

    private fun openLauncher(
        deeplink: DeeplinkModel.Deeplink,
        referrer: String?
    ) {
        // Started from a plain Context, so FLAG_ACTIVITY_NEW_TASK is needed, and
        // FLAG_ACTIVITY_CLEAR_TASK drops the existing task so the launcher becomes its root.
        val intent = LauncherActivity.createLaunchIntent(context).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (referrer != null) {
                putExtra("ar", referrer)
            }
            deeplinkCarrier.putDeeplink(this, deeplink)
        }

        context.startActivity(intent)
    }

    fun navigate(child: Child?, deeplink: DeeplinkModel.Deeplink, referrer: String?): NavigationResult {
        // With no child, nothing is started and the link is reported as skipped.
        if (child == null) return NavigationResult.Skipped
        return when (childContextCreator.navigate(child.childId, deeplink, referrer)) {
            is NavigationResult.Completed -> {
                NavigationResult.Completed
            }
            is NavigationResult.Skipped -> {
                NavigationResult.Skipped
            }
            else -> {
                val activity = activityStackProvider.getTopActivity()

                when {
                    // Checked before the next branch, because that branch would otherwise treat
                    // the same-child case differently.
                    activity != null && isCurrentChildSettingsOpen(child) -> NavigationResult.ActivityRequired(activity)
                    activity != null && !isSettingsOpen(child) -> {
                        openChildSettings(activity, deeplink, referrer, child)
                        NavigationResult.Completed
                    }
                    else -> {
                        openLauncher(deeplink, referrer)
                        NavigationResult.Completed
                    }
                }
            }
        }
    }

}
