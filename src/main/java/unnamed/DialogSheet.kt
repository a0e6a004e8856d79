package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** A [DialogSheet]'s state (Material 3's sheet state). */
@OptIn(ExperimentalMaterial3Api::class)
class DialogSheetState internal constructor(internal val sheetState: SheetState)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberDialogSheetState(skipPartiallyExpanded: Boolean = true): DialogSheetState =
    DialogSheetState(rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded))

/**
 * A modal bottom sheet of [content]; once [dismissed] turns true it slides away, then [onDismiss] runs (as it does
 * when the user closes it).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogSheet(
    sheetState: DialogSheetState,
    dismissed: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    LaunchedEffect(dismissed) {
        if (dismissed) {
            sheetState.sheetState.hide()
            onDismiss()
        }
    }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState.sheetState, content = content)
}
