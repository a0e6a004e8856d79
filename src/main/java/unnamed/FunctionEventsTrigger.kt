/*
 * Defines a Trigger with the default id FUNC_EVENTS whose launch ignores child, referrer and
 * session and opens ActivityLauncher with 90.
 */
package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class FunctionEventsTrigger(override val functionId: String = "FUNC_EVENTS") : Trigger()  {
    override fun launch(activity: Activity, child: Child, referrer: String, session: String?) {
        ActivityLauncher.open(activity, 90)
    }
}
