package org.nordatra.support.newplacements.internal.screens.benefits

import androidx.lifecycle.SavedStateHandle
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppConfig
import unnamed.AppInfo
import unnamed.BaseViewModel
import unnamed.BuildConfigProvider
import unnamed.ChildFirstSessionStore
import unnamed.ChildFirstSessionStore.FirstSessionState
import unnamed.ChildSlide
import unnamed.FlagState
import unnamed.eventHandler
import unnamed.savedState
import unnamed.track

/**
 * The older benefits slide of the child's first session: the functions without and with the app (named with the
 * GPS tracker's picture in that build). Continue leads to the comparison slide where the third version's comparison
 * group ([FlagState.isVisible]) asks for it, else to the paywall; the events' names follow the comparison slide's.
 */
internal class NewPlacementsBenefitsViewModel(
    savedStateHandle: SavedStateHandle,
    appConfig: AppConfig,
    private val parameters: ChildSlide,
    private val firstSessionInteractor: ChildFirstSessionStore,
    private val tracker: AnalyticsTracker,
    private val flagState: FlagState,
    buildConfigProvider: BuildConfigProvider,
) : BaseViewModel() {

    val uiState by savedStateHandle.savedState(AppInfo(appConfig.getAppName(), buildConfigProvider.isGpsTrackerBuild()))

    val onAction by eventHandler(fun(action: BenefitsAction) {
        when (action) {
            BenefitsAction.Continue -> {
                tracker.track("pre_buy_screen_benefits_next", isInternal = true, isSell = true)
                firstSessionInteractor.setState(
                    parameters.childId,
                    // The comparison or the paywall is a guess: the first commit holds only the module's definition.
                    if (flagState.isVisible) FirstSessionState.NewPlacementsSlider else FirstSessionState.NewPlacementsPaywall
                )
            }
        }
    })

    init {
        tracker.track("pre_buy_screen_benefits", isInternal = true, isSell = true)
    }
}
