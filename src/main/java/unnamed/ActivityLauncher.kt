package unnamed

import android.app.Activity
import android.content.Intent

/** Starts an activity with its arguments under ARGS. */
object ActivityLauncher {
    const val ARGS = "ARGS"

    fun startForResult(activity: Activity, requestCode: Int, args: BaseArgs, activityClass: Class<out Activity>) {
        activity.startActivityForResult(Intent(activity, activityClass).putExtra(ARGS, args), requestCode)
    }

    /** The same by class name, for activities reached by their component name. */
    fun startForResult(activity: Activity, requestCode: Int, args: BaseArgs, activityClassName: String) {
        activity.startActivityForResult(Intent().setClassName(activity, activityClassName).putExtra(ARGS, args), requestCode)
    }
}
