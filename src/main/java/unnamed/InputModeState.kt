/*
 * Keeps the current input mode in Compose snapshot state, so anything reading a() observes each
 * write made through setInputMode.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf

class InputModeState(
    initialInputMode: np5,
    private val onRequestInputModeChange: (np5) -> Boolean,
) : op5 {

    private val inputModeState = mutableStateOf(initialInputMode)

    override fun a(): np5 = inputModeState.value

    fun setInputMode(inputMode: np5) {
        inputModeState.value = inputMode
    }
}
