/*
 * Chat feature keyed FUNC_WATCH_ALARM whose openAlarms launches WAlarmsActivity built for the
 * given child.
 */
package unnamed

import android.app.Activity
import android.content.Context
import org.nordatra.app.activityes.wsettings.alarms.WAlarmsActivity
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WatchAlarmFeature : ChatFeature, KoinComponent {

    private val context: Context by inject()

    override val featureName: String = "FUNC_WATCH_ALARM"

    override fun openAlarms(
        activity: Activity,
        child: Child,
        referrer: String,
        session: String?,
    ) {
        // Starting from the passed activity puts the alarm screen on that activity's task.
        activity.startActivity(
            WAlarmsActivity.createIntent(
                activity = activity,
                child = child,
            ),
        )
    }
}
