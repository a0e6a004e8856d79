package ru.evtatia.sdk.guiCompose.theme.bottomSheets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Hides the sheet in [scope]; [onHidden] runs once it is hidden (it then leaves the composition). */
@OptIn(ExperimentalMaterial3Api::class)
fun SheetState.e(scope: CoroutineScope, onHidden: () -> Unit) {
    scope.launch { hide() }.invokeOnCompletion { if (!isVisible) onHidden() }
}
