/*
 * Logs a Firebase screen-view event carrying the simple class name of each resumed activity, and
 * of any other screen object passed to track. Registering itself for lifecycle callbacks in init
 * starts tracking as soon as the tracker is built, while the analytics instance is fetched lazily
 * on the first logged event.
 */
package unnamed

import android.app.Activity
import android.app.Application
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseScreenTracker(
    application: Application
) : ActivityLifecycleAdapter() {

    private val firebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(application)
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Only the runtime class's simple name is sent, so two screens of the same class log identical
     * events.
     */
    private fun logScreenView(screen: Any) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_CLASS to screen.javaClass.simpleName
            )
        )
    }

    /** Logs a screen that is no activity of its own (a dialog or fragment screen). */
    fun track(screen: Any) {
        logScreenView(screen)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        logScreenView(activity)
    }
}
