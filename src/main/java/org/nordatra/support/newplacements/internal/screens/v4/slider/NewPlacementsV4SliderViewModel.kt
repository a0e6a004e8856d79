/*
 * Keeps the child's chosen screen-time duration in saved state, shows it on a slider and turns
 * slider events into navigation. The choice lives in State and is mirrored into the saved
 * SliderViewState, where the slider position is the option's ordinal and the label comes from
 * formatChosenTime. OnTimeSelected updates both together. OnNextClick hands the choice to the
 * DurationSelector, logs analytics, asks the screen to dismiss, and after a short delay moves the
 * child's first-session flow to the scan step.
 */
package org.nordatra.support.newplacements.internal.screens.v4.slider

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.util.Locale
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.support.newplacements.R
import unnamed.BaseViewModel
import unnamed.ChildFirstSessionStore
import unnamed.ChildSlide as NewPlacementsParameters
import unnamed.DurationSelector
import unnamed.DurationSelector.DurationOption
import unnamed.PlacementsRouter
import unnamed.PreBuyStatsTracker
import unnamed.ResourcesProvider
import unnamed.ViewActionEmitter
import unnamed.SliderViewState
import unnamed.emitter
import unnamed.parcelableState
import unnamed.saved
import unnamed.viewModelProperty

internal class NewPlacementsV4SliderViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: NewPlacementsParameters,
    private val firstSessionInteractor: ChildFirstSessionStore,
    private val router: PlacementsRouter,
    private val resourcesProvider: ResourcesProvider,
    private val interactor: DurationSelector,
    private val analytics: PreBuyStatsTracker,
) : BaseViewModel() {

    /**
     * Parcelable so the choice survives process death through the SavedStateHandle; a first open
     * starts at one hour.
     */
    @Parcelize
    private data class State(
        val currentChosenTime: DurationOption = DurationOption.H_1
    ) : Parcelable

    private var state: State by savedStateHandle.parcelableState(State())

    val actions: ViewActionEmitter by emitter()

    /**
     * Reads state to build the initial label and position, so state must be declared above this
     * property. The slider gets one position per DurationOption entry, so a position index and an
     * option ordinal are the same number.
     */
    val viewState: ViewStateHolder<SliderViewState> by savedStateHandle.saved(
        SliderViewState(
            valueText = formatChosenTime(state.currentChosenTime),
            count = DurationOption.entries.size,
            selected = state.currentChosenTime.ordinal,
        )
    )

    val onEvent: (SliderEvent) -> Unit by viewModelProperty { event: SliderEvent ->
        when (event) {
            SliderEvent.OnBackClick -> router.goBack()
            SliderEvent.OnNextClick -> {
                interactor.selected = state.currentChosenTime
                analytics.trackEvent("pre_buy_screen_child_time_in_apps_next")
                viewModelScope.launch {
                    // Dismiss is emitted first and the session state changes only after 300 ms,
                    // giving the screen time to close. Both steps run in viewModelScope, so
                    // clearing the ViewModel within that window cancels the state change.
                    actions.emit(ActionDismiss)
                    delay(300L)
                    firstSessionInteractor.setState(
                        parameters.childId,
                        ChildFirstSessionStore.FirstSessionState.NewPlacementsV4Scan,
                    )
                }
            }
            is SliderEvent.OnTimeSelected -> {
                // event.index must lie in 0 until entries.size, the count given to the slider. Any
                // other index throws IndexOutOfBoundsException.
                val newChosenTime = DurationOption.entries[event.index]
                // State and view state are updated in the same step so the saved choice and the
                // shown label stay in step.
                state = state.copy(currentChosenTime = newChosenTime)
                viewState.value = viewState.value.copy(
                    valueText = formatChosenTime(newChosenTime),
                    selected = newChosenTime.ordinal,
                )
            }
        }
    }

    /**
     * Logs the screen-shown event once per ViewModel instance, so configuration changes that keep
     * the ViewModel do not log it again.
     */
    init{
        analytics.trackEvent("pre_buy_screen_child_time_in_apps")
    }

    private fun formatChosenTime(durationOption: DurationOption): String {
        return when (durationOption) {
            DurationOption.MORE_H_3 -> resourcesProvider.getString(R.string.new_placements_v4_slider_time_more_h, "3")
            DurationOption.H_3 -> resourcesProvider.getString(R.string.new_placements_v4_slider_time_h, "3")
            DurationOption.H_2 -> resourcesProvider.getString(R.string.new_placements_v4_slider_time_h, "2")
            // Only the 1.5-hour option is formatted as a number, using the device locale, so it
            // reads "1.5" or "1,5" depending on the decimal separator. The other options pass
            // fixed text.
            DurationOption.H_1_5 -> resourcesProvider.getString(R.string.new_placements_v4_slider_time_h, String.format(Locale.getDefault(), "%.1f", 1.5f))
            DurationOption.H_1 -> resourcesProvider.getString(R.string.new_placements_v4_slider_time_h, "1")
            DurationOption.MIN_30 -> resourcesProvider.getString(R.string.new_placements_v4_slider_time_min, "30")
            DurationOption.LESS_MIN_30 -> resourcesProvider.getString(R.string.new_placements_v4_slider_time_less_min, "30")
        }
    }
}
