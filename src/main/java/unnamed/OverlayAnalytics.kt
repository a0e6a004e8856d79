/*
 * Records overlay-related analytics events through the injected tracker, each tagged with the same
 * type field. Button and display events that need only that tag go through one shared helper,
 * while the about-to-show, notification and push-delivered events build their own field maps. The
 * push-delivered event reads device state at call time: lock state, brand, SDK level, experiment
 * flag and overlay-draw permission.
 */
package unnamed

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import org.nordatra.analytics.domain.AnalyticsTracker

class OverlayAnalytics(
        private val analytics: AnalyticsTracker,
        private val overlayExperiment: ActivityGuard,
        private val context: Context
) {

    /**
     * Created once per instance from the same context; its brand is read on each push-delivered
     * event.
     */
    private val deviceInfo = DeviceBrandDetector(context)

    /**
     * Queried from the keyguard service on every read, so each event reports the lock state at
     * that moment.
     */
    private val isScreenLocked
        get() = (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

    /**
     * Shared path for events whose only field is the type tag; the given action name becomes the
     * event name.
     */
    private fun trackOverlayEvent(actionName: String) {
        analytics.trackEvent(
                eventName = actionName,
                fields = mapOf("type" to "appstat_4_hours"),
                handledByAnalytics = true,
                handledByMyFlow = true
        )
    }

    /** The tracker's form these events are written in: the tracker itself picks the systems it sends to. */
    private fun AnalyticsTracker.trackEvent(eventName: String, fields: Map<String, Any>, handledByAnalytics: Boolean, handledByMyFlow: Boolean) =
        trackMap(eventName, fields)

    fun onTargetButtonClicked() {
        trackOverlayEvent("overlay_btn_target")
    }

    fun onCloseButtonClicked() {
        trackOverlayEvent("overlay_btn_close")
    }

    /**
     * Adds the caller's flag as a second field next to the type tag.
     */
    fun onAboutToShow(isExistingActivity: Boolean) {
        analytics.trackEvent(
                eventName = "overlay_about_to_show",
                fields = mapOf(
                        "type" to "appstat_4_hours",
                        "isExistingActivity" to isExistingActivity
                ),
                handledByAnalytics = true,
                handledByMyFlow = true
        )
    }

    fun onNotificationShown() {
        analytics.trackEvent(
                eventName = "overlay_notification_show",
                fields = mapOf("type" to "appstat_4_hours"),
                handledByAnalytics = true,
                handledByMyFlow = true
        )
    }

    /**
     * Every field is evaluated when this is called, so repeated deliveries may report different
     * lock, experiment or permission values.
     */
    fun onPushDelivered() {
        analytics.trackEvent(
                eventName = "overlay_push_delivered",
                fields = mapOf(
                        "type" to "appstat_4_hours",
                        "isScreenLocked" to isScreenLocked,
                        "vendor" to deviceInfo.brand,
                        "os" to Build.VERSION.SDK_INT,
                        "isExperimentActive" to overlayExperiment.isActive(),
                        "canDrawOverlay" to Settings.canDrawOverlays(context)
                ),
                handledByAnalytics = true,
                handledByMyFlow = true
        )
    }

    fun onOverlayShown() {
        trackOverlayEvent("overlay")
    }

    companion object
}
