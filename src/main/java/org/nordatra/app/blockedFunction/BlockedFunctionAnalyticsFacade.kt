/*
 * Sends analytics events for the locked-feature popups and subscription buttons, and decides
 * whether top apps are hidden. Popup events carry an "ar" value naming the screen (history, signal
 * or app_stat), and the signal variants also carry the number of signals left. The two
 * subscription-click events use an "option" key instead.
 */
package org.nordatra.app.blockedFunction

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.BillingInteractor

class BlockedFunctionAnalyticsFacade(
    private val tracker: AnalyticsTracker,
    private val billingInteractor: BillingInteractor
) {

    fun isActiveBlockedStat(): Boolean {
        return false
    }

    /**
     * Because && short-circuits, billing is only checked when isActiveBlockedStat is true, and an
     * owned purchase stops the hiding.
     */
    fun isHideTopApps():Boolean {
        return isActiveBlockedStat() && !isLicencedBought()
    }
    /**
     * Uses the same event name as the old-button event below, and only the "option" value tells
     * the two apart.
     */
    fun trackBtnGoToPlansNewClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                "app_stat_screen_clicked_subscription",
                mapOf("option" to "new"),
                true,
                true
            )
        )
    }

    fun trackBtnGoToPlansOldClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                "app_stat_screen_clicked_subscription",
                mapOf("option" to "old"),
                true,
                true
            )
        )
    }

    fun showScreenEvent() {
        sendEvent("function_locked_popup", "history")
    }

    fun backClickEvent() {
        sendEvent("function_locked_popup_close", "history")
    }

    fun clickButtonUnlockEvent() {
        sendEvent("function_locked_popup_buy", "history")
    }

    fun trackShowBlockPopupSignal() {
        sendEvent("function_locked_popup", "signal")
    }

    fun trackShowBlockPopupSignalWithCounter(counter: Int) {
        sendEvent("function_locked_popup", "signal", counter)
    }

    fun trackBtnGoToPlansClickedSignalWithCounter(counter: Int) {
        sendEvent("function_locked_popup_buy", "signal", counter)
    }

    fun trackBtnGoToPlansClickedAppStat() {
        sendEvent("function_locked_popup_buy", "app_stat")
    }

    fun trackShowBlockPopupAppStat() {
        sendEvent("function_locked_popup", "app_stat")
    }

    private fun sendEvent(event: String, ar: String) {
        tracker.track(
            AnalyticsEvent.Map(
                event,
                mapOf("ar" to ar),
                true,
                true
            )
        )
    }

    /**
     * Same as the two-argument overload, but also puts the counter under "signals_left".
     */
    private fun sendEvent(event: String, ar: String, counter: Int) {
        tracker.track(
            AnalyticsEvent.Map(
                event,
                mapOf(
                    "ar" to ar,
                    "signals_left" to counter
                ),
                true,
                true
            )
        )
    }

    private fun isLicencedBought(): Boolean {
        return billingInteractor.get().isAppBought()
    }

}
