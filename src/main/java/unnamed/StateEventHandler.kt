/*
 * Applies one ProtectionLevelAction to the shared UI state. Flag writes and markReady take effect
 * at once, while scrolls are launched on uiState, so the function returns before any scroll
 * animation ends.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun StateEventHandler(
    localEvent: ProtectionLevelAction,
    uiState: CoroutineScope,
    enabledSignal: PendingAnimation,
    flashingFlag: MutableValue<Boolean>,
    visibilityState: MutableValue<Boolean>,
    listState: ScrollState,
    targetIndex: cy7
) {
    when (localEvent) {
        is ProtectionLevelAction.StartFlashing -> {
            // Flashing and visibility change together: starting the flash also hides the content
            // until a later Show sets it back.
            flashingFlag.value = true
            visibilityState.value = false
            return
        }
        is ProtectionLevelAction.Show -> {
            visibilityState.value = true
            return
        }
        is ProtectionLevelAction.ScrollToStart -> {
            uiState.launch {
                ScrollToStartCoroutine(listState)
            }
            return
        }
        is ProtectionLevelAction.ScrollToIndex -> {
            // targetIndex is read inside the launched coroutine, so the value it holds at that
            // moment is used.
            uiState.launch {
                ScrollToIndexCoroutine(listState, targetIndex)
            }
            return
        }
        is ProtectionLevelAction.Ready -> {
            enabledSignal.markReady()
            return
        }
    }
}
