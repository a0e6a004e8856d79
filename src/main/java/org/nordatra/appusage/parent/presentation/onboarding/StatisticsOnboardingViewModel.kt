/*
 * Drives the onboarding dialog by keeping the page list, active page and button text in state and
 * turning fragment events into state updates and analytics events. The fragment observes viewState
 * and actions and sends every event through onEvent. Construction marks the onboarding as shown
 * and logs that it was shown, once per view model instance.
 */
package org.nordatra.appusage.parent.presentation.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.Outcome
import unnamed.StatisticsInteractor
import unnamed.StatisticsOnboardingMapper
import unnamed.ViewActionEmitter
import unnamed.actions
import unnamed.handler
import unnamed.logEvent
import unnamed.logEventWithParams
import unnamed.savedState

class StatisticsOnboardingViewModel(
    savedStateHandle: SavedStateHandle,
    private val mapper: StatisticsOnboardingMapper,
    interactor: StatisticsInteractor,
    private val tracker: AnalyticsTracker
) : ViewModel() {

    val actions: ViewActionEmitter by actions()

    /**
     * The starting state holds the mapper's pages and is backed by the saved state handle.
     */
    val viewState by savedState(savedStateHandle, OnboardingState(mapper.pages()))

    val onEvent by handler<OnboardingAction> { event ->

        when (event) {
            is OnboardingAction.NextClicked -> when (event.position) {
                // Next on position 3 ends the flow, and the fragment answers Success by
                // dismissing.
                3 -> {
                    tracker.logEvent("onboarding_app_stat_screen_clicked", true, true)
                    actions.emit(Outcome.Success)
                }
                else -> {
                    // For example, NextClicked(1) gives 2, which logs the card "app_block" and
                    // moves to page 2 with that page's button text.
                    val nextPosition = event.position + 1
                    tracker.logEventWithParams(
                        "onboarding_app_stat_screen_slide",
                        mapOf(
                            "card" to when (nextPosition) {
                                1 -> "time_in_app"
                                2 -> "app_block"
                                0 -> "start"
                                else -> "block_all"
                            }
                        ),
                        true,
                        true
                    )
                    // The fragment's activePage watcher then scrolls the pager, which comes back
                    // as a PageSelected for the same position.
                    viewState.update(
                        viewState.value.copy(buttonText = mapper.buttonText(nextPosition), activePage = nextPosition)
                    )
                }
            }

            is OnboardingAction.PageSelected -> {
                // When the pager merely follows a next tap, activePage already equals the
                // position, so the slide is not logged twice.
                if (event.position != viewState.value.activePage) tracker.logEventWithParams(
                    "onboarding_app_stat_screen_slide",
                    mapOf(
                        "card" to when (event.position) {
                            1 -> "time_in_app"
                            2 -> "app_block"
                            0 -> "start"
                            else -> "block_all"
                        }
                    ),
                    true,
                    true
                )
                // State is updated even when the page is unchanged.
                viewState.update(
                    viewState.value.copy(buttonText = mapper.buttonText(event.position), activePage = event.position)
                )
            }

            is OnboardingAction.OnDismissed -> {
                tracker.logEvent("onboarding_app_stat_screen_closed", true, true)
            }

        }
    }

    init {
        // Runs once per view model, so it is not repeated when the fragment's view is recreated.
        interactor.markOnboardingShown()
        tracker.logEvent("onboarding_app_stat_screen_shown", true, true)
    }
}
