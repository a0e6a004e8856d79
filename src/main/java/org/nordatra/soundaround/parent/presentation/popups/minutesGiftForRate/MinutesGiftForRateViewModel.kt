/*
 * Backs the gift popup, with state built from the minutes-unlimited experiment and the config. A
 * button click is tracked, opens app rating and then dismisses the popup. The GoalController is
 * enabled from init until onCleared.
 */
package org.nordatra.soundaround.parent.presentation.popups.minutesGiftForRate

import androidx.lifecycle.SavedStateHandle
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.CaseAnalyticsTracker
import unnamed.GiftState
import unnamed.GoalController
import unnamed.MinutesUnlimitedExperiment
import unnamed.SoundAroundFlow
import unnamed.action
import unnamed.savedState
import unnamed.viewActionEmitter

class MinutesGiftForRateViewModel(
    savedStateHandle: SavedStateHandle,
    private val liveRouter: SoundAroundFlow,
    private val liveAnalytics: CaseAnalyticsTracker,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    config: AppConfig,
    private val paywallNOpenInteractor: GoalController,
) : BaseViewModel() {
    val actions by viewActionEmitter()

    /**
     * The seed value is built once at construction from the experiment flag and the config gift
     * text.
     */
    val viewState by savedStateHandle.savedState(
        GiftState(
            isActive = minutesUnlimitedExperiment.isActive(),
            text = config.giftText()
        )
    )
    val onEvent by action<MinutesGiftForRateAction> { event ->
        when (event) {
            MinutesGiftForRateAction.OnPickUpGiftClick -> {
                liveAnalytics.trackPopup5MinClicked(minutesUnlimitedExperiment.isActive())
                liveRouter.rateApp()
                // Dismiss is emitted only after tracking and rateApp have run.
                actions.emit(MinutesGiftForRateEvent.Dismiss)
            }
        }
    }

    init {
        paywallNOpenInteractor.setEnabled(true)
        liveAnalytics.trackPopup5MinShown(minutesUnlimitedExperiment.isActive())
    }

    override fun onCleared() {
        // This undoes the enable from init.
        paywallNOpenInteractor.setEnabled(false)
    }
}
