package ru.evtatia.sdk.guiCompose.views.notice

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.evtatia.sdk.guiCompose.theme.u

/** The notices' host: `b` shows the notice that the state put in the snackbar host. */
object c {

    @Composable
    fun b(hostState: SnackbarHostState, state: j, modifier: Modifier = Modifier) {
        SnackbarHost(hostState = hostState, modifier = modifier) { data ->
            Snackbar { Text(text = data.visuals.message, style = u.a.c().c()) }
        }
    }
}
