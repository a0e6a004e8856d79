/*
 * Holds a weak reference to the last attached Activity. showSuccessScreen passes it to initialize,
 * and does nothing if no activity was attached or it was collected.
 */
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

class SuccessScreenActivityHolder(
    private val successScreenStarter: SuccessScreenRouter
) : ActivityHolder {
    private var activityRef: WeakReference<Activity>? = null

    override fun attachActivity(currentActivity: Activity) {
        activityRef = WeakReference(currentActivity)
    }

    override fun showSuccessScreen() {
        activityRef?.get()?.let { initialize(it) }
    }
}
