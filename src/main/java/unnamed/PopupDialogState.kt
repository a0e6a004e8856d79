package unnamed

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** How tall a popup's sheet stands: as its content, or a fraction of the screen. */
sealed interface PopupDialogMode {
    data object Default : PopupDialogMode
    data class Fraction(val fraction: Float) : PopupDialogMode
}

/**
 * A popup's sheet state: the built [PopupState] (a tap outside or a swipe closes the sheet only
 * when [isCancelable]), its height mode, and the handler a dismissal by its owner calls.
 */
class PopupDialogState(mode: PopupDialogMode, isCancelable: Boolean) {
    val sheetState = PopupState(isEnabled = isCancelable)
    private var currentMode: PopupDialogMode by mutableStateOf(mode)
    private var dismissHandler: (() -> Unit)? = null

    val mode: PopupDialogMode get() = currentMode
    val onDismiss: (() -> Unit)? get() = dismissHandler

    fun setMode(mode: PopupDialogMode) {
        currentMode = mode
    }

    fun setOnDismiss(onDismiss: () -> Unit) {
        dismissHandler = onDismiss
    }
}

@Composable
fun rememberPopupDialogState(mode: PopupDialogMode = PopupDialogMode.Default, isCancelable: Boolean = true): PopupDialogState =
    remember { PopupDialogState(mode, isCancelable) }

/**
 * The sheet of [PopupDialogView] over a [PopupDialogState]: a tap outside or a swipe reaches
 * [onClose] with its reason; a dismissal by the owner goes to the state's handler when one is set.
 */
@Composable
fun PopupDialogView(
    screenState: PopupDialogState,
    onClose: (SheetEvent) -> Unit,
    content: @Composable () -> Unit,
) {
    val mode = screenState.mode
    PopupDialogView(
        modifier = if (mode is PopupDialogMode.Fraction) Modifier.fillMaxHeight(mode.fraction) else Modifier,
        sheetState = screenState.sheetState,
        onEvent = { event ->
            val onDismiss = screenState.onDismiss
            if (event == SheetEvent.Auto && onDismiss != null) onDismiss() else onClose(event)
        },
        content = content,
    )
}
