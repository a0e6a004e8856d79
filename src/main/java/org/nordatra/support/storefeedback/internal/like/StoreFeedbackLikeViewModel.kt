/*
 * Drives the "do you like the app" prompt. On creation it marks the prompt as shown and logs that
 * it appeared. It then turns each LikeViewAction into analytics events, preference updates and
 * one-shot events emitted through actions. A like answer opens the store feedback route and then
 * dismisses the prompt. A dislike answer records that the user answered, then asks the screen to
 * show a success view and dismiss. The view state holds only a title, built once from a string
 * resource and the app name.
 */
package org.nordatra.support.storefeedback.internal.like

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.support.storefeedback.R
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.PreferencesManager
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.StoreFeedbackLikeState
import unnamed.StoreFeedbackRouter
import unnamed.ViewActionEmitter
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.eventHandler
import unnamed.viewActions
import unnamed.viewState

internal class StoreFeedbackLikeViewModel(
    savedStateHandle: SavedStateHandle,
    resourcesProvider: ResourcesProvider,
    config: AppConfig,
    private val analyticsTracker: AnalyticsTracker,
    private val storeFeedbackRouter: StoreFeedbackRouter,
    private val preferencesManager: PreferencesManager,
) : BaseViewModel() {
    val viewState: ViewStateHolder<StoreFeedbackLikeState> by viewState(
        savedStateHandle,
        StoreFeedbackLikeState(
            title = resourcesProvider.getString(
                R.string.store_feedback_like_title,
                // The app's name is a guess: the call read a locale() that AppConfig does not have.
                config.getAppName()),
        )
    )

    val actions: ViewActionEmitter by viewActions()

    init {
        preferencesManager.markShown()
        analyticsTracker.track(AnalyticsEvent.Empty("do_you_like_the_app"))
    }

    val onNewEvent: (LikeViewAction) -> Unit by eventHandler {
        when (it) {
            LikeViewAction.LikeClicked -> {
                sendAnswerEvent("yes")
                // Dismiss is emitted only after showStoreFeedback returns, so the prompt stays
                // open until routing is done; the coroutine runs in viewModelScope.
                viewModelScope.launch {
                    storeFeedbackRouter.showStoreFeedback()
                    actions.emit(LikeEvent.Dismiss)
                }
            }
            LikeViewAction.DislikeClicked -> {
                sendAnswerEvent("no")
                // Only the dislike branch calls markAnswered here.
                preferencesManager.markAnswered()
                analyticsTracker.track(AnalyticsEvent.Empty("do_you_like_the_app_success"))
                actions.emit(
                    LikeEvent.ShowSuccessScreen,
                    LikeEvent.Dismiss,
                )
            }
            // Closing the prompt only logs an analytics event, with no preference change and no
            // emitted event.
            LikeViewAction.Dismissed -> {
                analyticsTracker.track(AnalyticsEvent.Empty("do_you_like_the_app_close"))
            }
        }
    }

    /**
     * Both answers share one event name and differ only in the "answer" value, "yes" or "no".
     */
    private fun sendAnswerEvent(answer: String) {
        analyticsTracker.track(AnalyticsEvent.Map("do_you_like_the_app_click", mapOf("answer" to answer)))
    }
}
