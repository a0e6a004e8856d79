/*
 * Sends fixed analytics events for the step-connection screens through one shared tracker. Each
 * method builds a single event and passes it straight to tracker.track, and no state is kept
 * between calls. Events with no parameters use AnalyticsEvent.Empty. Events that must tell screen
 * variants apart use AnalyticsEvent.Map with a "type" key, so one event name such as "screen_code"
 * can cover several screens. Every event passes true for both trailing flags.
 */
package org.nordatra.app.stepConnection

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class StepConnectionAnalyticsFacade(
    private val tracker: AnalyticsTracker
) {

    fun trackOpenStepConnection() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_parent_app_setting_success",
            true,
            true
        ))
    }

    fun trackCloseScreenAppSettings() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_parent_app_setting_success_close",
            true,
            true
        ))
    }

    fun trackCloseScreenSendLing() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_send_pingo_link_close",
            true,
            true
        ))
    }

    fun trackSendLinkClicked() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_send_pingo_link_share",
            true,
            true
        ))
    }

    fun trackShareCodeAnyWay() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_send_pingo_link_other",
            true,
            true
        ))
    }

    fun trackBtnNextClicked() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_parent_app_setting_success_next",
            true,
            true
        ))
    }

    fun trackBtnSendLinkClicked() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_send_pingo_link",
            true,
            true
        ))
    }

    fun trackBtnOtherWayCodeClicked() {
        // The event name differs from the method name: reports see this click as
        // "screen_code_instructions" with type "regular".
        val newAnalyticsData = mapOf("type" to "regular")

        tracker.track(AnalyticsEvent.Map(
            "screen_code_instructions",
            newAnalyticsData,
            true,
            true
        ))
    }

    fun trackShowScreenCode() {
        // This and trackShowScreenLanding send the same "screen_code" name, and only type "main"
        // versus "instructions" separates them, so changing either value merges or splits the two
        // screens in reports.
        val newAnalyticsData = mapOf("type" to "main")

        tracker.track(AnalyticsEvent.Map(
            "screen_code",
            newAnalyticsData,
            true,
            true
        ))
    }

    fun trackShowScreenLanding() {
        val newAnalyticsData = mapOf("type" to "instructions")

        tracker.track(AnalyticsEvent.Map(
            "screen_code",
            newAnalyticsData,
            true,
            true
        ))
    }

    fun trackCloseScreenLanding() {
        // The close events mirror the show events: "screen_code_close" carries "instructions" here
        // and "main" in trackScreenCodeFromScreenCodeClose.
        val newAnalyticsData = mapOf("type" to "instructions")

        tracker.track(AnalyticsEvent.Map(
            "screen_code_close",
            newAnalyticsData,
            true,
            true
        ))
    }

    fun trackClosePopup() {
        tracker.track(AnalyticsEvent.Empty(
            "screen_send_pingo_link_share_with_close",
            true,
            true
        ))
    }

    fun trackScreenCodeFromScreenCodeClose() {
        val newAnalyticsData = mapOf("type" to "main")

        tracker.track(AnalyticsEvent.Map(
            "screen_code_close",
            newAnalyticsData,
            true,
            true
        ))
    }

    fun trackCopyCode() {
        tracker.track(AnalyticsEvent.Empty(
            "copy_code",
            true,
            true
        ))
    }

    fun trackConnectCodeShown(
        code: String,
        from: String,
        isCodeEmpty: Boolean
    ) {
        // The map mixes String and Boolean values, so its value type is Any. isCodeEmpty comes
        // from the caller and is not computed from code here.
        tracker.track(AnalyticsEvent.Map(
            "connect_phone_code_shown",
            mapOf("from" to from, "code" to code, "isCodeEmpty" to isCodeEmpty),
            true,
            true
        ))
    }
}
