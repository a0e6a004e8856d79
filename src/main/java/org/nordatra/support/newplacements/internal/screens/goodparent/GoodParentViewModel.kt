package org.nordatra.support.newplacements.internal.screens.goodparent

import androidx.lifecycle.SavedStateHandle
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ChildFirstSessionStore
import unnamed.ChildSlide
import unnamed.FlagState
import unnamed.NewPlacementsGoodParentViewState
import unnamed.PlacementsRouter
import unnamed.savedState

/**
 * The view model of the first session's good-parent slide, as `newPlacementsModule` defines it: it holds the slide's
 * state. The slide's screen is not in the first commit, so nothing reads more of it.
 */
internal class GoodParentViewModel(
    savedStateHandle: SavedStateHandle,
    private val childSlide: ChildSlide,
    private val childFirstSessionStore: ChildFirstSessionStore,
    private val analyticsTracker: AnalyticsTracker,
    private val router: PlacementsRouter,
    private val flagState: FlagState,
) : BaseViewModel() {

    val uiState by savedStateHandle.savedState(NewPlacementsGoodParentViewState())
}
