/*
 * Sends referral and add-family analytics events through AnalyticsTracker, each flagged for both
 * Hubble and Firebase. Every public method builds and tracks exactly one event: AnalyticsEvent.Map
 * when it attaches parameters, AnalyticsEvent.Empty for the bare share-link and QR events. Most
 * Map events report the child device read from SharedPreferences at call time, and the ones past
 * the main screen also tag the origin through getDefaultParams. Nothing mutable is held, so the
 * methods need no particular call order.
 */
package org.nordatra.support.referral.analytics

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/**
 * preferences is only read, under PREF_CHILD_DEVICE; this class never writes that key, so the
 * reported device is whatever was last stored there.
 */
class ReferralAnalyticsFacade(
    private val tracker: AnalyticsTracker,
    private val preferences: SharedPreferences,
) {
    /**
     * Parameter keys and values for the event maps; all carry an empty deprecation message yet are
     * still referenced below.
     */
    private companion object {
        /**
         * Key for the origin parameter, set to FROM_FAMILY by getDefaultParams and
         * trackChildCodeShown.
         */
        @Deprecated("")
        const val EXTRA_FROM = "from"
        /**
         * Event parameter key under which the stored child device is reported.
         */
        @Deprecated("")
        const val EXTRA_CHILD_DEVICE = "selected_child_device"

        /**
         * Preference key read by getChildDevice, separate from the event key EXTRA_CHILD_DEVICE.
         */
        @Deprecated("")
        const val PREF_CHILD_DEVICE = "pref_child_device"
        /**
         * The only origin value the fixed events send; trackShareChosenApp instead passes its
         * caller's from under the same key name.
         */
        @Deprecated("")
        const val FROM_FAMILY = "add_family"
    }

    /**
     * The value is cast to String? and Any?.toString() turns null into the text "null", so with no
     * stored device the event still carries selected_child_device = "null" rather than dropping
     * the key.
     */
    private fun getChildDevice(): String = (preferences.getString(PREF_CHILD_DEVICE, null) as String?).toString()

    /**
     * Builds a fresh map on each call, so every event sees the current preference; a stored
     * "tablet" gives {from=add_family, selected_child_device=tablet}.
     */
    private fun getDefaultParams(): Map<String, String> {
        return mapOf(EXTRA_FROM to FROM_FAMILY, EXTRA_CHILD_DEVICE to getChildDevice())
    }

    /**
     * The main-screen events (close, show, add parent, add child) send only the child device,
     * without the origin tag that later screens add through getDefaultParams.
     */
    fun trackClosedMain() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_add_family_close",
                mapOf(EXTRA_CHILD_DEVICE to getChildDevice()),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    /**
     * Closing each later screen mirrors its show event below, e.g. screen_select_device_close
     * pairs with screen_select_device, and both send the default two parameters.
     */
    fun trackClosedChild() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_select_device_close",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackClosedChildPhone() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_code_close",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackClosedParent() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_code_second_parent_close",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    /**
     * The share-link and share-QR screens report closing with the default parameters, while their
     * show and click events below are sent as Empty.
     */
    fun trackClosedSharedLink() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_add_family_share_referral_link_closed",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackClosedSharedQrCode() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_add_family_share_referral_qr_closed",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackShowMain() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_add_family",
                mapOf(EXTRA_CHILD_DEVICE to getChildDevice()),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackShowChild() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_select_device",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true
            )
        )
    }

    fun trackShowChildPhone() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_code",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true
            )
        )
    }

    fun trackShowParent() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_code_second_parent",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true
            )
        )
    }

    /**
     * Carries the origin but no child device, and its map mixes String and Boolean values;
     * isCodeEmpty comes from the caller rather than being derived from code, so both are reported
     * exactly as passed.
     */
    fun trackChildCodeShown(code: String, isCodeEmpty: Boolean) {
        val params = mapOf(
            EXTRA_FROM to FROM_FAMILY,
            "code" to code,
            "isCodeEmpty" to isCodeEmpty
        )
        tracker.track(
            AnalyticsEvent.Map(
                "connect_phone_code_shown",
                params,
                sendToHubble = true,
                sendToFirebase = true
            )
        )
    }

    fun trackMainAddParent() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_add_family_parent",
                mapOf(EXTRA_CHILD_DEVICE to getChildDevice()),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackMainAddChild() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_add_family_child",
                mapOf(EXTRA_CHILD_DEVICE to getChildDevice()),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    /**
     * The phone and watch variants differ only in event name, connect_phone versus connect_watch.
     */
    fun trackChildConnectPhone() {
        tracker.track(
            AnalyticsEvent.Map(
                "connect_phone",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackChildConnectWatch() {
        tracker.track(
            AnalyticsEvent.Map(
                "connect_watch",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    /**
     * Send and copy events come in child-phone and second-parent variants that differ only in
     * event name; all four use the default parameters.
     */
    fun trackChildPhoneShare() {
        tracker.track(
            AnalyticsEvent.Map(
                "send_code_sms",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackParentShare() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_code_second_parent_send_code",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackChildPhoneCopyCode() {
        tracker.track(
            AnalyticsEvent.Map(
                "copy_code",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackParentCopyCode() {
        tracker.track(
            AnalyticsEvent.Map(
                "screen_code_second_parent_copy_code",
                getDefaultParams(),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    /**
     * From here on the share-link and QR events use AnalyticsEvent.Empty, so none of them carries
     * the child device or origin.
     */
    fun trackMainShareLink() {
        tracker.track(
            AnalyticsEvent.Empty(
                "screen_add_family_send_referral_link_clicked",
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackMainShareQr() {
        tracker.track(
            AnalyticsEvent.Empty(
                "screen_add_family_referral_qr_clicked",
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackShowShareLink() {
        tracker.track(
            AnalyticsEvent.Empty(
                "screen_add_family_share_referral_link_shown",
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackShareLinkCopy() {
        tracker.track(
            AnalyticsEvent.Empty(
                "screen_add_family_referral_link_copied",
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackShareLinkShareClicked() {
        tracker.track(
            AnalyticsEvent.Empty(
                "screen_add_family_share_referral_link_clicked",
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackShowShareQr() {
        tracker.track(
            AnalyticsEvent.Empty(
                "screen_add_family_share_referral_qr_shown",
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    fun trackShareQrShareClicked() {
        tracker.track(
            AnalyticsEvent.Empty(
                "screen_add_family_share_referral_qr_clicked",
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }

    /**
     * mode becomes the event name itself, so the caller picks which event is logged; the map holds
     * the app package, the caller's from value and the stored child device, with no fixed
     * add_family origin.
     */
    fun trackShareChosenApp(appPackage: String, mode: String, from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                mode,
                mapOf(
                    "app" to appPackage,
                    "from" to from,
                    EXTRA_CHILD_DEVICE to getChildDevice()
                ),
                sendToHubble = true,
                sendToFirebase = true,
            )
        )
    }
}
