/*
 * Runs the pre-buy comparison slider screen and reports each user step to analytics. The latest
 * finished slider position is kept in saved state, so the next-button event can report it too.
 * Closing navigates back. The next button moves the child's stored first-session state to the
 * paywall step.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.parcelize.Parcelize
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.ChildFirstSessionStore
import unnamed.ChildSlide as NewPlacementsParameters
import unnamed.NewPlacementsMapsViewState
import unnamed.PlacementsRouter
import unnamed.eventHandler
import unnamed.savedState
import unnamed.state
import unnamed.track

internal class PreBuyComparisonViewModel(
    savedStateHandle: SavedStateHandle,
    config: AppConfig,
    private val parameters: NewPlacementsParameters,
    private val firstSessionInteractor: ChildFirstSessionStore,
    private val tracker: AnalyticsTracker,
    private val router: PlacementsRouter,
) : BaseViewModel() {

    /**
     * Starts at "0", so a next click before any finished slide reports "0" rather than a formatted
     * fraction; reads and writes go through savedStateHandle.
     */
    private var state by savedStateHandle.state(State("0"))

    val viewState by savedStateHandle.savedState(
        NewPlacementsMapsViewState(
            name = config.getAppName(),
        )
    )

    val onEvent by eventHandler(fun(event: SliderEvent) {
        when (event) {
            SliderEvent.Close -> {
                tracker.track(
                    "pre_buy_screen_comparison_close",
                    isInternal = true,
                    isSell = true
                )
                router.goBack()
            }

            SliderEvent.ButtonClick -> {
                tracker.track(
                    "pre_buy_screen_comparison_next",
                    mapOf("slider_state" to state.percent),
                    isInternal = true,
                    isSell = true
                )
                // Only the child's stored first-session state changes here; this handler performs
                // no navigation itself.
                firstSessionInteractor.setState(
                    parameters.childId,
                    ChildFirstSessionStore.FirstSessionState.NewPlacementsPaywall
                )
            }

            is SliderEvent.Finished -> {
                // Divides the slider value by 100 and keeps four decimals, e.g. v = 37 gives 0.37
                // and the string "0.3700", which the next-button event later reports.
                val percent = "%.4f".format(event.v / 100f)
                state = state.copy(percent = percent)
                tracker.track(
                    "pre_buy_screen_comparison_slide",
                    mapOf("slider_state" to state.percent),
                    isInternal = true,
                    isSell = true
                )
            }
        }
    })

    /**
     * Reports the screen view once per ViewModel instance, when it is constructed.
     */
    init {
        tracker.track(
            "pre_buy_screen_comparison",
            isInternal = true,
            isSell = true
        )
    }

    /**
     * Parcelable so the delegate on savedStateHandle can store it.
     */
    @Parcelize
    private data class State(val percent: String) : Parcelable
}
