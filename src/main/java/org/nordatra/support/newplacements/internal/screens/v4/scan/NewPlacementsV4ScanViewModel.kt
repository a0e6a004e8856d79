package org.nordatra.support.newplacements.internal.screens.v4.scan

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.ChildFirstSessionStore
import unnamed.ChildSlide
import unnamed.PlacementsRouter
import unnamed.PreBuyStatsTracker

/**
 * The V4 scan slide: while the first session scans the child's screen time (the presenter started it), the slide
 * shows the scan for [SCAN_MILLIS] and then moves the session on to the statistics, which end the scan; back leaves
 * the first session.
 */
internal class NewPlacementsV4ScanViewModel(
    private val parameters: ChildSlide,
    private val firstSessionInteractor: ChildFirstSessionStore,
    private val router: PlacementsRouter,
    private val analytics: PreBuyStatsTracker,
) : BaseViewModel() {

    fun onBackClick() = router.goBack()

    init {
        analytics.trackEvent("pre_buy_screen_scan")
        viewModelScope.launch {
            delay(SCAN_MILLIS)
            firstSessionInteractor.setState(parameters.childId, ChildFirstSessionStore.FirstSessionState.NewPlacementsV4Statistics)
        }
    }

    companion object {
        // The 2 s is a guess.
        const val SCAN_MILLIS = 2_000L
    }
}
