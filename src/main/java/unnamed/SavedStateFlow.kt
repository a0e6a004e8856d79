package unnamed

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

internal class SavedStateFlow<State : ParcelableState>(
    private val savedStateHandle: SavedStateHandle,
    private val stateFlow: StateFlow<State>
) : WritableStateFlow<State>, StateFlow<State> by stateFlow {
    override var value: State
        get() = stateFlow.value
        set(value) { savedStateHandle["SAVED_STATE_HANDLE_KEY"] = value }
}
