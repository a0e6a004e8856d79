package unnamed

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.nordatra.app.newarch.utils.extensions.NavigationUtils

/**
 * Leaves the MTS flow for the rest of the app: once the subscription is on and the parent has
 * children, the app starts again from the launcher, which reads the new subscription.
 */
class ExternalRouter {

    private var activityRef: WeakReference<FragmentActivity>? = null

    fun attachActivity(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }

    fun closeRouter() {
        activityRef?.get()?.let { NavigationUtils.relaunchApplication(it) }
    }
}
