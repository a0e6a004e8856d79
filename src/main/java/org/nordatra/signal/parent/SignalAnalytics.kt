/*
 * Sends analytics for the locked-function popup, covering both its showing and its buy-button
 * click, each with or without a remaining-signals counter. Every public method goes through
 * sendEvent, which puts the "ar" value and the counter into a map event for the tracker.
 */
package org.nordatra.signal.parent

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

class SignalAnalytics(
    private val tracker: AnalyticsTracker
) {

    fun trackShowBlockPopupSignal() =
        sendEvent("function_locked_popup", EXTRA_SIGNAL, 0)

    fun trackBtnGoToPlansClickedSignal() =
        sendEvent("function_locked_popup_buy", EXTRA_SIGNAL, 0)


    fun trackShowBlockPopupSignalWithCounter(counter: Int) =
        sendEvent("function_locked_popup", EXTRA_SIGNAL, counter)

    fun trackBtnGoToPlansClickedSignalWithCounter(counter: Int) =
        sendEvent("function_locked_popup_buy", EXTRA_SIGNAL, counter)

    /**
     * The variants without a counter pass 0, so signals_left is present in every event.
     */
    private fun sendEvent(event: String, ar: String, counter: Int) {
        tracker.track(
            AnalyticsEvent.Map(
                event,
                mapOf("ar" to ar, "signals_left" to counter),
                true,
                true
            )
        )
    }

    companion object {
        private const val FREE_SIGNALS_LIMIT = 3

        private const val EXTRA_SIGNAL = "signal"
    }
}
