/*
 * Drives an error screen for one connection error type. The type picks the initial state, the
 * shown event is tracked once at construction, and a button click tracks a click event and then
 * asks the router to retry after a short pause.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder

internal class ErrorViewModel(
    private val type: ConnectionErrorType,
    private val analyticsTracker: AnalyticsTracker,
    private val router: ErrorScreenRouter,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    val viewState: ViewStateHolder<ErrorState> by savedStateHandle.bindWithState(createErrorState())

    /**
     * Exhaustive over both error types, so a new type must also be handled here and in both
     * tracking whens.
     */
    private fun createErrorState(): ErrorState = when (type) {
        ConnectionErrorType.NO_INTERNET -> {
            ErrorState.NoInternet()
        }

        ConnectionErrorType.SERVER_ERROR -> {
            ErrorState.ServerError()
        }
    }

    val obtainEvent: (ErrorEvent) -> Unit by handleEvent { event ->
        when (event) {
            ErrorEvent.ButtonClick -> onButtonClick()
            else -> Unit
        }
    }

    init {
        trackShown()
    }

    private fun onButtonClick() {
        when (type) {
            ConnectionErrorType.NO_INTERNET -> trackAction("pingo_screen_internet_error_clicked_repeat")
            ConnectionErrorType.SERVER_ERROR -> trackAction("pingo_screen_server_error_clicked_repeat")
        }

        // The retry runs in viewModelScope, so it is dropped if the view model is cleared within
        // the 180 ms delay.
        viewModelScope.launch {
            delay(180)
            router.retry()
        }
    }

    private fun trackAction(action: String) {
        // Every event is sent as internal-only and private.
        analyticsTracker.track(event = action, onlyInternal = true, isPrivateEvent = true)
    }

    private fun trackShown() {
        when (type) {
            ConnectionErrorType.NO_INTERNET -> trackAction("pingo_screen_internet_error_shown")
            ConnectionErrorType.SERVER_ERROR -> trackAction("pingo_screen_server_error_shown")
        }
    }

    private companion object
}
