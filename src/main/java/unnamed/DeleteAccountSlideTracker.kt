/*
 * Turns each screen of an account-removal or subscription cancel/pause flow into analytics events
 * for three moments: the screen being shown, its main action being sent, and the screen being
 * closed. Each public method runs one `when` chain over the screen's subtype and the flow mode,
 * and only the first matching branch fires. This is why the `REMOVE_ACCOUNT` branches sit above
 * the general branch for the same subtype. The event name is either a fixed string or the screen's
 * own `screenKey`, `confirmKey` or `closeKey`. The parameters come from the mode label,
 * survey/option ids, the pause period label and the reason id. The class keeps no state beyond the
 * injected tracker, so the three methods can be called in any order and any number of times.
 */
package unnamed


import org.nordatra.billing.domain.BillingInteractor
/**
 * Holds only the tracker, so one instance can serve every slide of a flow. Every event it emits
 * passes the same two `true` flags after the name and parameters.
 */
class DeleteAccountSlideTracker(private val tracker: AnalyticsTracker2) {

    /**
     * Emits the "shown" event for a slide; nothing is returned, and at most one event goes out per
     * call. Success screens have branches here and in `trackSlideClose`, but not in
     * `trackSlideSend`.
     */
    fun trackSlideView(slide: CancellationScreen, mode: AccountFlowMode) {
        when {

            // In removal mode the survey uses a fixed event name and only `survey_id`, with no
            // `type` or `period`, unlike the general survey branch below.
            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ReasonSurvey -> {
                tracker.trackEvent(
                    "deleteAccount_survey",
                    mapOf("survey_id" to slide.surveyId.toString()),
                    true,
                    true,
                )
            }

            // Same removal-mode treatment for the free-text reason screen: a fixed name, plus the
            // survey and option ids that identify which answer led here.
            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ReasonTextInput -> {
                tracker.trackEvent(
                    "deleteAccount_reason_survey_text_input",
                    mapOf("survey_id" to slide.surveyId.toString(), "option_id" to slide.optionId.toString()),
                    true,
                    true,
                )
            }

            // Reached by `ReasonSurvey` in every mode except `REMOVE_ACCOUNT`. For example,
            // `CANCEL_MINUTES_SUBSCRIPTION` with a `Month2` pause period sends `type`="minutes",
            // `period`="2_months" and the survey id under the slide's `screenKey`.
            slide is CancellationScreen.ReasonSurvey -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "survey_id" to slide.surveyId.toString(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // Like the survey branch, but also carries `option_id`, which is read from the slide
            // itself rather than from a selection.
            slide is CancellationScreen.ReasonTextInput -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "survey_id" to slide.surveyId.toString(), "option_id" to slide.optionId.toString(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // The pause-choice screen reports only the mode label here; its period is reported on
            // send, taken from the chosen option.
            slide is CancellationScreen.PauseChoiceSurvey -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel()),
                    true,
                    true,
                )
            }

            // In removal mode the chat handoff is a bare event with no parameters.
            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ChatHandoff -> {
                tracker.trackSimpleEvent("deleteAccount_child_deleted_app", true, true)
            }

            // Outside removal mode the name is still fixed rather than taken from `screenKey`, and
            // it gains `type` and `period`.
            slide is CancellationScreen.ChatHandoff -> {
                tracker.trackEvent(
                    "subscription_cancel_child_deleted_app",
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // Unlike the other screens, a null `pausePeriod` here leaves the `period` key out
            // entirely, instead of going through `periodLabel`, which would turn null into
            // "forever".
            slide is CancellationScreen.CancelOrPauseWarning -> {
                tracker.trackEvent(
                    slide.screenKey,
                    buildMap {
                        put("type", mode.toModeLabel())
                        // Only a non-null period is added, so the map holds either one or two
                        // entries.
                        slide.pausePeriod?.let { put("period", it.periodLabel()) }
                    },
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelWarning -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // The four confirmation screens send the same three parameters on view; on close they
            // add the button state.
            slide is CancellationScreen.CancelConfirmationDetailed -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseConfirmationDetailed -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelConfirmation -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseConfirmation -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            // Success screens, with and without a reason, send the same `type`, `period` and
            // `reason_id` set as the confirmations.
            slide is CancellationScreen.CancelSuccessWithReason -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseSuccessWithReason -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelSuccess -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseSuccess -> {
                tracker.trackEvent(
                    slide.screenKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            else -> {
                // Catches every subtype not listed above, including `DeleteAccountConfirmation`,
                // with a parameterless event. A slide whose `screenKey` is null produces no event
                // at all.
                if (slide.screenKey != null) {
                    tracker.trackSimpleEvent(slide.screenKey!!, true, true)
                }
            }
        }
    }

    /**
     * Emits the "sent" event for the slide's main action. `chosenIndex` picks an entry from the
     * slide's option list, and `inputtedText` carries the typed reason. Either one may be null,
     * which, on the screens that need it, suppresses the event.
     */
    fun trackSlideSend(slide: CancellationScreen, mode: AccountFlowMode, chosenIndex: Int?, inputtedText: String?) {
        when {

            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ReasonSurvey -> {
                // With no selection nothing is tracked. A non-null index must lie within
                // `options`, because it is used directly and an out-of-range value throws.
                if (chosenIndex == null) return
                // The option id reported comes from the chosen entry, not from the slide.
                val selected = slide.content.options[chosenIndex]
                tracker.trackEvent(
                    "deleteAccount_survey_send",
                    mapOf("survey_id" to slide.surveyId.toString(), "option_id" to selected.optionId.toString()),
                    true,
                    true,
                )
            }

            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ReasonTextInput -> {
                // Text is chosen in order: the argument, then the text stored on the slide, and if
                // both are null the call returns without tracking. For example, with
                // `inputtedText` null and `inputText` "x", "x" is sent.
                val text = inputtedText ?: slide.inputText ?: return
                tracker.trackEvent(
                    "deleteAccount_reason_survey_text_input_send",
                    mapOf("survey_id" to slide.surveyId.toString(), "option_id" to slide.optionId.toString(), "text" to text),
                    true,
                    true,
                )
            }

            // Non-removal survey send: the same null-index early return and the same bounds rule
            // as the removal branch, but the event is named by `confirmKey` and also carries
            // `type` and `period`.
            slide is CancellationScreen.ReasonSurvey -> {
                if (chosenIndex == null) return
                val selected = slide.content.options[chosenIndex]
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "survey_id" to slide.surveyId.toString(), "option_id" to selected.optionId.toString(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // Same text fallback as the removal branch; the text is sent as the `text` parameter
            // along with ids, mode and period.
            slide is CancellationScreen.ReasonTextInput -> {
                val text = inputtedText ?: slide.inputText ?: return
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "survey_id" to slide.surveyId.toString(), "option_id" to slide.optionId.toString(), "period" to slide.pausePeriod.periodLabel(), "text" to text),
                    true,
                    true,
                )
            }

            // A null index sends nothing, and a non-null index must be within `options`.
            slide is CancellationScreen.PauseChoiceSurvey -> {
                if (chosenIndex == null) return
                // The period comes from the selected option's own `pausePeriod`, not from the
                // slide. Choosing an option with `Month3` sends "3_months", and an option with a
                // null period sends "forever".
                val selected = slide.content.options[chosenIndex]
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "period" to selected.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // The removal-mode handoff send is again a bare fixed-name event.
            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ChatHandoff -> {
                tracker.trackSimpleEvent("deleteAccount_child_deleted_app_support", true, true)
            }

            // Fixed name with a "_support" suffix, mirroring the view branch's parameters.
            slide is CancellationScreen.ChatHandoff -> {
                tracker.trackEvent(
                    "subscription_cancel_child_deleted_app_support",
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // Same null-omitting period map as the view branch, named by `confirmKey`.
            slide is CancellationScreen.CancelOrPauseWarning -> {
                tracker.trackEvent(
                    slide.confirmKey,
                    buildMap {
                        put("type", mode.toModeLabel())
                        slide.pausePeriod?.let { put("period", it.periodLabel()) }
                    },
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelWarning -> {
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // The confirmation screens send the same three parameters they send on view, under
            // `confirmKey`.
            slide is CancellationScreen.CancelConfirmationDetailed -> {
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseConfirmationDetailed -> {
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelConfirmation -> {
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseConfirmation -> {
                tracker.trackEvent(
                    slide.confirmKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            else -> {
                // Success screens and `DeleteAccountConfirmation` have no branch in this method,
                // so they land here and send only `confirmKey`, without parameters. A null key
                // means nothing is sent.
                if (slide.confirmKey != null) {
                    tracker.trackSimpleEvent(slide.confirmKey!!, true, true)
                }
            }
        }
    }

    /**
     * Emits the "closed" event for a slide. `isButtonEnable` is reported, as "true" or "false",
     * only for `DeleteAccountConfirmation` and the four confirmation screens; every other branch
     * ignores it.
     */
    fun trackSlideClose(slide: CancellationScreen, mode: AccountFlowMode, isButtonEnable: Boolean) {
        when {

            // The removal-mode survey close mirrors the view branch, with a "_close" name suffix
            // and only the survey id.
            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ReasonSurvey -> {
                tracker.trackEvent(
                    "deleteAccount_survey_close",
                    mapOf("survey_id" to slide.surveyId.toString()),
                    true,
                    true,
                )
            }

            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ReasonTextInput -> {
                tracker.trackEvent(
                    "deleteAccount_reason_survey_text_input_close",
                    mapOf("survey_id" to slide.surveyId.toString(), "option_id" to slide.optionId.toString()),
                    true,
                    true,
                )
            }

            // The general survey close uses `closeKey` with the same parameters as the view
            // branch.
            slide is CancellationScreen.ReasonSurvey -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "survey_id" to slide.surveyId.toString(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.ReasonTextInput -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "survey_id" to slide.surveyId.toString(), "option_id" to slide.optionId.toString(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // The pause-choice close reports only the mode label, just as its view does.
            slide is CancellationScreen.PauseChoiceSurvey -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel()),
                    true,
                    true,
                )
            }

            // Removal-mode handoff close is a bare fixed-name event.
            mode == AccountFlowMode.REMOVE_ACCOUNT && slide is CancellationScreen.ChatHandoff -> {
                tracker.trackSimpleEvent("deleteAccount_child_deleted_app_close", true, true)
            }

            // Outside removal mode, the handoff close keeps the fixed-name pattern and adds mode
            // and period.
            slide is CancellationScreen.ChatHandoff -> {
                tracker.trackEvent(
                    "subscription_cancel_child_deleted_app_close",
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // This is the only branch for `DeleteAccountConfirmation` in any of the three methods.
            // It sends just the button state, with no mode label, so in removal mode no `type` is
            // attached.
            slide is CancellationScreen.DeleteAccountConfirmation -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("is_button_active" to isButtonEnable.toString()),
                    true,
                    true,
                )
            }

            // Here too, a null period omits the key instead of sending "forever".
            slide is CancellationScreen.CancelOrPauseWarning -> {
                tracker.trackEvent(
                    slide.closeKey,
                    buildMap {
                        put("type", mode.toModeLabel())
                        slide.pausePeriod?.let { put("period", it.periodLabel()) }
                    },
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelWarning -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel()),
                    true,
                    true,
                )
            }

            // Confirmation closes add `is_button_active` to the usual three parameters, so the
            // event records whether the action was available when the user left.
            slide is CancellationScreen.CancelConfirmationDetailed -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString(), "is_button_active" to isButtonEnable.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseConfirmationDetailed -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString(), "is_button_active" to isButtonEnable.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelConfirmation -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString(), "is_button_active" to isButtonEnable.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseConfirmation -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString(), "is_button_active" to isButtonEnable.toString()),
                    true,
                    true,
                )
            }

            // Success-screen closes drop `is_button_active` and keep the view-time parameters.
            slide is CancellationScreen.CancelSuccessWithReason -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseSuccessWithReason -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.CancelSuccess -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            slide is CancellationScreen.PauseSuccess -> {
                tracker.trackEvent(
                    slide.closeKey,
                    mapOf("type" to mode.toModeLabel(), "period" to slide.pausePeriod.periodLabel(), "reason_id" to slide.reasonId.toString()),
                    true,
                    true,
                )
            }

            else -> {
                // Unlisted subtypes close with a parameterless `closeKey` event; a null key means
                // nothing is tracked.
                if (slide.closeKey != null) {
                    tracker.trackSimpleEvent(slide.closeKey!!, true, true)
                }
            }
        }
    }

    /**
     * Only `CANCEL_MINUTES_SUBSCRIPTION` maps to "minutes"; every other mode, `REMOVE_ACCOUNT`
     * included, reports "subscription". `REMOVE_ACCOUNT` reaches this function for subtypes that
     * have no removal-specific branch.
     */
    private fun AccountFlowMode.toModeLabel(): String =
        if (this == AccountFlowMode.CANCEL_MINUTES_SUBSCRIPTION) "minutes" else "subscription"

    /**
     * Works on a nullable receiver, so it can be called on a slide's period without a null check.
     * `Month1`, `Month2` and `Month3` get their own labels, and null or any other period becomes
     * "forever".
     */
    private fun BillingInteractor.PausePeriod?.periodLabel(): String = when (this) {
        BillingInteractor.PausePeriod.Month1 -> "1_month"
        BillingInteractor.PausePeriod.Month2 -> "2_months"
        BillingInteractor.PausePeriod.Month3 -> "3_months"
        else -> "forever"
    }
}
