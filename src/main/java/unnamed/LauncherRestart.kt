/*
 * Restarts the app at the launcher screen, first finishing the caller when the receiver is an
 * Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.nordatra.app.activityes.launcher.LauncherActivity

fun Context.restartToLauncher() {
    if (this is Activity) {
        finish()
    }
    val intent = LauncherActivity.createLaunchIntent(this).apply {
        // NEW_TASK lets a non-activity Context start it, and CLEAR_TOP removes activities above an
        // existing launcher instance.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)
}
