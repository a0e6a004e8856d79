package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.deeplink.Deeplink

/**
 * The app statistics' overlay of a child (OverlayFragment in OverlayActivity), as its definition
 * (KeyedViewModelDefinition) builds it: the child's id, the deeplink router and the overlay's
 * events. "Check in app" opens the child's app statistics through their deeplink; either button
 * closes the sheet, and a closed sheet finishes its activity.
 */
class OverlayViewModel(
    private val childId: String,
    private val deepLinkRouter: DeepLinkRouter,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    private val dismissEvents = Channel<Unit>(Channel.CONFLATED)

    fun dismissEvents(): Flow<Unit> = dismissEvents.receiveAsFlow()

    fun load() {
        track("overlay")
    }

    fun onCheckInAppClicked(activity: Activity) {
        track("overlay_btn_target")
        deepLinkRouter.route(Deeplink.Child.AppStat(childId), REFERRER)
        dismissEvents.trySend(Unit)
    }

    fun onCloseClicked(activity: Activity) {
        track("overlay_btn_close")
        dismissEvents.trySend(Unit)
    }

    fun onDismissed(activity: Activity) {
        if (!activity.isFinishing) activity.finish()
    }

    // The overlay's events carry its type, as OverlayAnalytics sends them.
    private fun track(action: String) {
        analytics.trackMap(action, mapOf("type" to "appstat_4_hours"))
    }

    private companion object {
        const val REFERRER = "overlay"
    }
}
