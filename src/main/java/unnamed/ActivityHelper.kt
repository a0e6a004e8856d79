package unnamed

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/** The activity the purchase screen is shown over, for the payment steps that need one. */
class ActivityHelper {
    private var activityRef: WeakReference<FragmentActivity>? = null

    val activity: FragmentActivity? get() = activityRef?.get()

    fun attach(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }
}
