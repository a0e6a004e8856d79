/*
 * Reports user actions in the new devices popup to an analytics tracker. Each event carries the
 * referrer under the ar key, plus the device type, the device list or a short error text where
 * relevant.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

class NewDevicesAnalytics(private val tracker: AnalyticsTracker, private val referrer: String) {
    /** The tracker's form these events are written in; [sendNow] asks for an immediate send, as every track does. */
    private fun AnalyticsTracker.track(action: String, params: Map<String, Any>, sendNow: Boolean) = trackMap(action, params)

    fun trackBuyClicked(deviceType: KidsDeviceType) {
        tracker.track(
            "new_devices_buy_button_clicked",
            mapOf("ar" to referrer, "device" to deviceType.value),
            true
        )
    }

    fun trackConnectClicked(deviceType: KidsDeviceType) {
        tracker.track(
            "new_devices_connect_button_clicked",
            mapOf("ar" to referrer, "device" to deviceType.value),
            true
        )
    }

    /**
     * A null message becomes an empty string, and the text is cut to its first 60 characters.
     */
    fun trackFailure(exception: Exception) {
        tracker.track(
            "new_devices_did_failure",
            mapOf("ar" to referrer, "error" to (exception.message ?: "").take(60)),
            true
        )
    }

    /**
     * Only the referrer is sent with this event.
     */
    fun trackOkClicked() {
        tracker.track(
            "new_devices_ok_button_clicked",
            mapOf("ar" to referrer),
            true
        )
    }

    /**
     * The list is sent as one toString text, not as separate parameters.
     */
    fun trackPopupShown(devices: List<KidsDeviceType>) {
        tracker.track(
            "new_devices_popup_shown",
            mapOf("ar" to referrer, "devices" to devices.toString()),
            true
        )
    }
}
