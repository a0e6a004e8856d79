package org.nordatra.support.newplacements.internal.screens.v4.benefits

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.ChildFirstSessionStore
import unnamed.ChildSlide
import unnamed.PlacementsRouter
import unnamed.PreBuyStatsTracker
import unnamed.emitter
import unnamed.eventHandler
import unnamed.savedState

/**
 * The last slide of the new placements: the functions without and with the app. Continue hides the slide and moves
 * the child's first session on to the paywall; back leaves the first session.
 */
internal class NewPlacementsV4BenefitsViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: ChildSlide,
    private val firstSessionInteractor: ChildFirstSessionStore,
    private val router: PlacementsRouter,
    appConfig: AppConfig,
    private val analytics: PreBuyStatsTracker,
) : BaseViewModel() {

    val actions by emitter()

    // The app's name (AppConfig.getAppName) is a guess: the first commit holds only the module's definition.
    val viewState by savedStateHandle.savedState(BaseState(name = appConfig.getAppName()))

    val onEvent by eventHandler<BenefitsEvent> {
        when (it) {
            BenefitsEvent.OnContinueClickEvent -> {
                analytics.trackEvent("pre_buy_screen_benefits_next")
                viewModelScope.launch {
                    actions.emit(BenefitsAction.StartHideAnimationAction)
                    delay(250)
                    firstSessionInteractor.setState(
                        parameters.childId,
                        ChildFirstSessionStore.FirstSessionState.NewPlacementsPaywall
                    )
                }
            }

            BenefitsEvent.OnBackClickEvent -> router.goBack()
        }
    }

    init {
        analytics.trackEvent("pre_buy_screen_benefits")
        // The first slide shows at once; a slide after another plays its show animation.
        if (parameters.isFirstSlide) {
            actions.emit(BenefitsAction.ShowAllAction)
        } else {
            actions.emit(BenefitsAction.StartShowAnimationAction)
        }
    }
}
