package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.app.newarch.screen.debug.mvisample.SampleMviActivity

/** Starts an activity with its arguments under ARGS. */
object ActivityLauncher {
    const val ARGS = "ARGS"

    /** requestCode is also the number of the screen that a screen host (MainActivity's kind) shows, with args. */
    fun startForResult(activity: Activity, requestCode: Int, args: BaseArgs, activityClass: Class<out Activity>) {
        val intent = Intent(activity, activityClass).putExtra(ARGS, args)
            .putExtra(MainActivity.BUNDLE_SCREEN_ID, requestCode).putExtra(MainActivity.BUNDLE_ARGUMENTS, args)
        activity.startActivityForResult(intent, requestCode)
    }

    /** The debug menu's MVI sample, for result. */
    fun launchSampleMviActivity(activity: Activity, requestCode: Int, args: BaseArgs?) {
        val intent = SampleMviActivity.createIntent(activity)
        if (args != null) intent.putExtra(ARGS, args)
        activity.startActivityForResult(intent, requestCode)
    }

    /** The same by class name, for activities reached by their component name. */
    fun startForResult(activity: Activity, requestCode: Int, args: BaseArgs, activityClassName: String) {
        activity.startActivityForResult(Intent().setClassName(activity, activityClassName).putExtra(ARGS, args), requestCode)
    }

    /**
     * Starts the activity by class name from any context: for result from an activity, else plainly.
     * isNewTask adds FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context needs.
     */
    fun launch(context: Context, requestCode: Int, args: BaseArgs, activityClassName: String, isNewTask: Boolean = false) {
        val intent = Intent().setClassName(context, activityClassName).putExtra(ARGS, args)
        if (isNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (context is Activity) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
    }
}
