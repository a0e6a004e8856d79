/*
 * Drives the pre-buy statistics slide. Its saved view state is built by StatisticsMapper from the
 * DurationSelector's state and selected hours, and one-shot StatisticsAction values go out through
 * actions. Continue plays a hide animation and then moves the child's first-session state to the
 * benefits step. Back hands navigation to the router.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.ChildFirstSessionStore
import unnamed.ChildSlide
import unnamed.DurationSelector
import unnamed.PlacementsRouter
import unnamed.PreBuyStatsTracker
import unnamed.emitter
import unnamed.eventHandler
import unnamed.savedState

internal class NewPlacementsV4StatisticsViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: ChildSlide,
    private val firstSessionInteractor: ChildFirstSessionStore,
    private val router: PlacementsRouter,
    mapper: StatisticsMapper,
    interactor: DurationSelector,
    private val analytics: PreBuyStatsTracker
) : BaseViewModel() {

    val actions by emitter()
    /**
     * The mapper runs once, when the view model is created, and its result is the initial value
     * handed to savedState.
     */
    val viewState by savedStateHandle.savedState(
        mapper.map(interactor.state, interactor.selected?.hours)
    )

    val onEvent by eventHandler<ScreenEvent> {
        when (it) {
            ScreenEvent.OnContinueClick -> {
                analytics.trackSimpleEvent("pre_buy_screen_app_stat_next")

                viewModelScope.launch {
                    actions.emit(StatisticsAction.StartHideAnimation)

                    // Gives the hide animation 250 ms to play before the first-session state
                    // changes.
                    delay(250)

                    firstSessionInteractor.setState(
                        parameters.childId,
                        ChildFirstSessionStore.FirstSessionState.NewPlacementsV4Benefits
                    )
                }
            }

            ScreenEvent.OnBackClick -> {
                router.goBack()
            }
        }
    }

    /**
     * Runs after actions is initialized, because Kotlin runs property initializers and init blocks
     * in declaration order. Moving this block above actions would emit through a property that is
     * not yet set.
     */
    init {
        analytics.trackPreBuyScreen()

        // The first slide shows everything at once, and later slides animate in.
        if (parameters.isFirstSlide) {
            actions.emit(StatisticsAction.ShowAll)
        } else {
            actions.emit(StatisticsAction.StartShowAnimation)
        }
    }
}
