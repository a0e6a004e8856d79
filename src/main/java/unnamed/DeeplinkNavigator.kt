/*
 * Routes a deeplink according to the activity currently on top. From the launcher it opens the
 * children list, and on the children list it hands that activity back for the caller to handle.
 * Anywhere else it restarts the app at the launcher in a fresh task. Both opening paths put the
 * referrer under the "ar" extra and attach the deeplink through the carrier.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.launcher.LauncherActivity

internal class DeeplinkNavigator(
    private val context: Context,
    private val activityStackProvider: ActivityStackProvider,
    private val deeplinkCarrier: DeeplinkCarrier,
) {
    fun navigate(deeplink: DeeplinkModel, referrer: String?): NavigationResult {
        when (val activity = activityStackProvider.currentActivity()) {
            is LauncherActivity -> {
                openChildrenList(activity, deeplink, referrer)
            }
            is ChildrenListActivity -> {
                // This is the only branch that starts nothing and returns early. The other two
                // branches fall through to Completed.
                return NavigationResult.ActivityRequired(activity)
            }
            else -> {
                openLauncher(deeplink, referrer)
            }
        }

        return NavigationResult.Completed
    }

    private fun openLauncher(deeplink: DeeplinkModel, referrer: String?) {
        val launchIntent = LauncherActivity.createLaunchIntent(context)
        // Starting an activity from a plain Context requires NEW_TASK.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // CLEAR_TASK discards the existing task, so the launcher becomes its root.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        referrer?.let { launchIntent.putExtra("ar", it) }
        deeplinkCarrier.attach(launchIntent, deeplink)
        context.startActivity(launchIntent)
    }

    private fun openChildrenList(activity: Activity, deeplink: DeeplinkModel, referrer: String?) {
        // This bare Intent only carries the extras and the deeplink into
        // ChildrenListActivity.start.
        val intent = Intent()
        referrer?.let { intent.putExtra("ar", it) }
        deeplinkCarrier.attach(intent, deeplink)
        ChildrenListActivity.start(activity, intent)
    }
}
