/*
 * Handles the user's answer to the feedback request and reports it to analytics. Creating the view
 * model logs a "user_survey" event, and each intent from the screen then arrives through
 * onNewEvent. Accepting logs a click, records the survey as shown, builds web view arguments with
 * a URL chosen from a user setting, and asks the web view starter to show them. The starter's
 * callback emits ShowSelfClose through actions and then closes the panel via the router. Rejecting
 * closes the panel without logging, while dismissing only logs.
 */
package org.nordatra.support.storefeedback.internal.inner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import unnamed.PreferencesManager
import unnamed.StoreFeedbackRouter
import unnamed.UserProvider
import unnamed.BottomSheetArguments
import unnamed.WebViewPresentation
import unnamed.WebViewStarter
import unnamed.eventHandler
import unnamed.viewActionEmitter

internal class FeedbackInnerViewModel(
    private val storeFeedbackRouter: StoreFeedbackRouter,
    private val userProvider: UserProvider,
    private val webViewStarter: WebViewStarter,
    private val analyticsTracker: AnalyticsTracker,
    private val preferencesManager: PreferencesManager,
) : ViewModel() {

    val onNewEvent by eventHandler<FeedbackInnerIntent> { intent ->
        when (intent) {
            FeedbackInnerIntent.OnGoToFeedbackClicked -> {
                analyticsTracker.track(AnalyticsEvent.Empty("user_survey_click"))
                // The survey is marked as shown before the web view is requested, so it counts as
                // shown even if the web view never opens.
                preferencesManager.markSurveyShown()
                val survey = BottomSheetArguments(
                    presentation = WebViewPresentation.POP_UP,
                    // The user's setting is a guess: the call read properties.
                    url = getSurveyUrl(userProvider.get()?.settings?.get("reg_ipc")),
                    from = "user_survey"
                )
                // The effect is emitted before the close request. The close runs in
                // viewModelScope, which ties it to this view model's lifetime.
                webViewStarter.showWebViewWhenReady(survey, {
                    actions.emit(FeedbackInnerEffect.ShowSelfClose)
                    viewModelScope.launch {
                        storeFeedbackRouter.closeInnerRequester()
                    }
                })
            }

            // Rejecting closes through the router without tracking any event, unlike dismissal.
            FeedbackInnerIntent.OnRejectClicked -> viewModelScope.launch { storeFeedbackRouter.closeInnerRequester() }
            FeedbackInnerIntent.OnDismiss -> analyticsTracker.track(AnalyticsEvent.Empty("user_survey_close"))
        }
    }

    val actions by viewActionEmitter()

    /**
     * The URL is chosen by an exact, case-sensitive match on the setting value. A null setting or
     * any unlisted value, such as "de" or "US", falls to the else branch.
     */
    private fun getSurveyUrl(regIp: String?): String {
        return when (regIp) {
            "DE" -> "https://form.typeform.com/to/UV19vSsD"
            "ES" -> "https://form.typeform.com/to/CnvrxDn5"
            "FR" -> "https://form.typeform.com/to/Cz0PPmSc"
            "IT" -> "https://form.typeform.com/to/GnTJqH6f"
            "PR" -> "https://form.typeform.com/to/YI4PH5yK"
            "RU" -> "https://form.typeform.com/to/WyCgS8eF"
            "TR" -> "https://form.typeform.com/to/vaugHrCs"
            else -> "https://form.typeform.com/to/H2vGV37k"
        }
    }

    init {
        // This runs once per view model instance at construction, not once per recomposition of
        // the screen.
        analyticsTracker.track(AnalyticsEvent.Empty("user_survey"))
    }
}
