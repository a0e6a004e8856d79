package unnamed

import android.app.Activity
import org.nordatra.app.activityes.launcher.LauncherActivity

/** Once an account is signed in again by its e-mail's code, the app starts over from the launcher with it. */
object AuthCompletion {
    fun complete(activity: Activity) {
        LauncherActivity.start(activity)
        activity.finish()
    }
}
