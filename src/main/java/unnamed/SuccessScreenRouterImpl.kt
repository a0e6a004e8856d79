package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import org.nordatra.app.activityes.success_screen.WebPaySuccessSubscriptionActivity

/**
 * Opens the success screen (the built [WebPaySuccessSubscriptionActivity], as the paywalls'
 * SuccessPaymentManager does) with the purchase's source, referrer, type, product and origin, and
 * calls [SuccessScreenRouter.showSuccessScreen]'s onClosed once that screen has finished. Written
 * from its callers (no implementation is in the first commit); the tier is not passed on, as the
 * screen takes none.
 */
class SuccessScreenRouterImpl(private val application: Application) : SuccessScreenRouter {

    override fun showSuccessScreen(
        params: SuccessPaymentParams,
        type: PlanTier,
        context: Context?,
        onClosed: (() -> Unit)?,
    ) {
        if (onClosed != null) {
            application.registerActivityLifecycleCallbacks(ClosedWatcher(onClosed))
        }
        WebPaySuccessSubscriptionActivity.show(
            context ?: application,
            params.source,
            params.referrer,
            params.type,
            params.product,
            params.from,
        )
    }

    /** Calls [onClosed] once, when the next success screen is destroyed for good. */
    private inner class ClosedWatcher(private val onClosed: () -> Unit) : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            if (activity is WebPaySuccessSubscriptionActivity && !activity.isChangingConfigurations) {
                application.unregisterActivityLifecycleCallbacks(this)
                onClosed()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }
}
