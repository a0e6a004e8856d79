/*
 * Turns subscription-management screen moments into analytics events and hands each one to the
 * injected AnalyticsTracker. Each method builds either an AnalyticsEvent.Empty carrying only an
 * action name, or an AnalyticsEvent.Map whose additionalData holds the caller's "from" origin plus
 * any method-specific keys. Every event sets logToFlurry. The events for a screen being shown and
 * for back or close presses also set logTimedEventToFlurry. The class keeps no state, so the order
 * of events in the data is simply the order in which callers invoke these methods.
 */
package org.nordatra.subscriptionmanagement

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection.PausePeriod

class SubscriptionManagementAnalyticsFacade(private val tracker: AnalyticsTracker) {

    fun trackMenuItemClicked() {
        tracker.track(AnalyticsEvent.Empty(action = "subscription_manage_clicked", logToFlurry = true))
    }

    /**
     * The pause-period selection screen is reported under the subscription_cancel_* actions, as
     * are its continue and back events below.
     */
    fun trackPausePeriodSelectionShown(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_cancel_shown",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

    /**
     * The period becomes the "type" value: Forever gives "forever", and ForMonths gives its month
     * count with an "m" suffix, so a three-month pause is sent as "3m".
     */
    fun trackPausePeriodContinued(period: PausePeriod, from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_cancel_clicked_next",
                additionalData = mapOf(
                    "type" to when (period) {
                        // Because this when is used as a value, it must cover every PausePeriod
                        // case, so adding a case will not compile until it gets a branch here.
                        PausePeriod.Forever -> "forever"
                        is PausePeriod.ForMonths -> "${period.period.months}m"
                    },
                    "from" to from
                ),
                logToFlurry = true
            )
        )
    }

    fun trackPausePeriodSelectionBack(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_cancel_clicked_back",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

    fun trackCancellationConfirmationShown(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_cancel_shown_check",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

    /**
     * True maps "button" to "next" and false maps it to "cancel"; no other values are sent.
     */
    fun trackCancellationConfirmationClickButton(isNextButton: Boolean, from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_cancel_clicked_check",
                additionalData = mapOf(
                    "button" to when {
                        isNextButton -> "next"
                        else -> "cancel"
                    },
                    "from" to from
                ),
                logToFlurry = true
            )
        )
    }

    fun trackSubscriptionCancelledShown(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_cancelled_shown",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

    /**
     * The answer string is sent as given, with no mapping or validation.
     */
    fun trackSubscriptionCancelledAnswered(answer: String, from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_cancelled_answered",
                additionalData = mapOf("answer" to answer, "from" to from),
                logToFlurry = true
            )
        )
    }

    fun trackAddMinutesClicked() {
        tracker.track(AnalyticsEvent.Empty(action = "subscription_manage_add_minutes", logToFlurry = true))
    }

    /**
     * Sends two events in sequence: first the switch action, then a buy_screen_buy_clicked event
     * whose fixed payload matches trackUnlimitedMinutesBuySuccess, with "from" and "ar" hard-coded
     * rather than taken from a parameter.
     */
    fun trackUnlimitedMinutesSwitch() {
        tracker.track(AnalyticsEvent.Empty(action = "subscription_manage_unlim_switch", logToFlurry = true))
        tracker.track(
            AnalyticsEvent.Map(
                action = "buy_screen_buy_clicked",
                additionalData = mapOf(
                    "ar" to "subscription_manager",
                    "type" to "minutes",
                    "from" to "unlim_minutes_switch",
                    "product" to "unlim"
                ),
                logToFlurry = true
            )
        )
    }

    /**
     * Carries the same four keys and values as the click event in trackUnlimitedMinutesSwitch, so
     * change both together to keep click and success comparable.
     */
    fun trackUnlimitedMinutesBuySuccess() {
        tracker.track(
            AnalyticsEvent.Map(
                action = "buy_screen_buy_success",
                additionalData = mapOf(
                    "ar" to "subscription_manager",
                    "type" to "minutes",
                    "from" to "unlim_minutes_switch",
                    "product" to "unlim"
                ),
                logToFlurry = true
            )
        )
    }

    /**
     * The pause confirmation events share the subscription_pause_* prefix, and each one sets the
     * timed flag.
     */
    fun trackShownPauseConfirmScreen(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_pause_shown",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

    fun trackPauseSubscriptionBtnClicked(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_pause_shown_check",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

    fun trackCloseBtnClicked(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_pause_clicked_back",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

    fun trackGoToMainScreen(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "subscription_paused_screen_clicked",
                additionalData = mapOf("from" to from),
                logToFlurry = true,
                logTimedEventToFlurry = true
            )
        )
    }

}
