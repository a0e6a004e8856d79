package org.nordatra.mvi.state

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

class ViewStateHolder<State>(
    private val savedStateHandle: SavedStateHandle,
    private val stateFlow: StateFlow<State>
) : StateFlow<State> by stateFlow {
    override var value: State
        get() = stateFlow.value
        set(value) { savedStateHandle["SAVED_STATE_HANDLE_KEY"] = value }

    /** Sets the state to [newValue], as setting [value] does. */
    fun update(newValue: State) {
        value = newValue
    }
}
