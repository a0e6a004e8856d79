/*
 * Handles the two events of a help sheet. Closing logs an analytics event, waits, then emits a
 * dismiss result on the shared action flow. Opening support chat sets the loading flag in the
 * saved view state, logs the event, and asks the router to load support. The flag is cleared when
 * the router's onLoaded callback runs.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class CoppaHelpViewModel(
    private val router: CoppaNavigator,
    private val analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    val viewState by savedStateHandle.savedState(CoppaHelpViewState())

    val action: MutableSharedFlow<SheetResult> = MutableSharedFlow()

    val obtainEvent by eventHandler { event: CoppaHelpEvent ->
        when (event) {
            CoppaHelpEvent.CloseClick -> onCloseClick()
            CoppaHelpEvent.SupportChat -> openSupportChat()
        }
    }

    private fun onCloseClick() = viewModelScope.launch {
        analytics.track("coppa_get_help_close")
        // Waits 180 ms after tracking before dismissing. The action flow has no replay or buffer,
        // so a dismiss emitted while nothing collects is lost.
        delay(180)
        action.emit(SheetResult.Dismiss)
    }

    private fun openSupportChat() {
        viewState.value = viewState.value.copy(isLoading = true)
        analytics.trackWithParams(
            "open_support_chat_list",
            mapOf(
                "previousScreen" to "coppa"
            )
        )
        router.loadSupport(
            onLoaded = {
                viewState.value = viewState.value.copy(isLoading = false)
            }
        )
    }
}
