package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * A bottom sheet's state: [value] is true while it is shown; [isEnabled] lets a tap on the dimmed
 * area or a swipe down close it.
 */
class PopupState(isShown: Boolean = true, val isEnabled: Boolean = true) {
    var value: Boolean by mutableStateOf(isShown)
}

@Composable
fun rememberPopupState(isEnabled: Boolean = true): PopupState = remember { PopupState(isEnabled = isEnabled) }
