/*
 * Handles the store-review prompt's state, analytics and navigation. The initial state is kept
 * through a SavedStateHandle-backed holder, and its subtitle is built from a resource string and
 * the app name. Screen events arrive through onNewEvent, where each branch logs an analytics event
 * and then closes the prompt or requests a review through the router. An init block logs that the
 * prompt was shown.
 */
package org.nordatra.support.storefeedback.internal.store

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.support.storefeedback.R

import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppConfig
import unnamed.StoreFeedbackRouter
import unnamed.FeedbackStoreArguments
import unnamed.FeedbackStoreViewState
import unnamed.PreferencesManager
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.ViewActionEmitter
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.eventHandler
import unnamed.viewActionEmitter
import unnamed.viewStateHolder

internal class FeedbackStoreViewModel(
    savedStateHandle: SavedStateHandle,
    feedbackStoreArguments: FeedbackStoreArguments,
    resourcesProvider: ResourcesProvider,
    config: AppConfig,
    private val feedbackRouter: StoreFeedbackRouter,
    private val preferencesManager: PreferencesManager,
    private val analyticsTracker: AnalyticsTracker
) : ViewModel() {

    val actions: ViewActionEmitter by viewActionEmitter()

    /**
     * The subtitle is resolved once, when the holder is created, using the app name from
     * AppConfig.
     */
    val viewState: ViewStateHolder<FeedbackStoreViewState> by savedStateHandle.viewStateHolder(
        FeedbackStoreViewState(
            resourcesProvider.getString(R.string.store_feedback_store_subtitle, config.getAppName())
        )
    )

    val onNewEvent: (StoreScreenEvent) -> Unit by eventHandler {

        when (it) {

            // The router is asked to close the prompt only when it is not embedded, but the close
            // event is logged in both cases.
            StoreScreenEvent.DismissStore -> {
                if (!feedbackStoreArguments.isEmbedded()) {
                    viewModelScope.launch {
                        feedbackRouter.closeStoreRequester()
                    }
                }
                analyticsTracker.track(AnalyticsEvent.Empty("ask_store_review_close"))
            }

            // The click is logged and the store marked as opened before the review is requested,
            // so both happen even if the review callback never runs.
            StoreScreenEvent.SendFeedbackClicked -> {
                analyticsTracker.track(AnalyticsEvent.Empty("ask_store_review_click"))
                preferencesManager.markStoreOpened()
                // Whenever the router invokes this callback, it logs success, emits a self-close
                // action to the view and then closes the prompt in viewModelScope.
                feedbackRouter.requestReview {
                    analyticsTracker.track(AnalyticsEvent.Empty("ask_store_review_success"))
                    actions.emit(FeedbackStoreAction.ShowSelfCloseAction)
                    viewModelScope.launch {
                        feedbackRouter.closeStoreRequester()
                    }
                }
            }
        }
    }

    /**
     * Runs once for each view model instance, logging the prompt as shown; the screen is recorded
     * as shown in preferences only when it is embedded.
     */
    init {
        analyticsTracker.track(AnalyticsEvent.Empty("ask_store_review"))
        if (feedbackStoreArguments.isEmbedded()) {
            preferencesManager.markStoreScreenShown()
        }
    }
}
