package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

@JvmInline
value class StateHelpers(
    private val state: MutableState<Unit> = mutableStateOf(Unit, neverEqualPolicy()),
) {
    // Reading the value registers the state as a dependency of the current observer.
    fun readState() {
        state.value
    }

    fun resetState() {
        // With neverEqualPolicy, writing the same Unit still counts as a change and notifies every
        // reader.
        state.value = Unit
    }
}
