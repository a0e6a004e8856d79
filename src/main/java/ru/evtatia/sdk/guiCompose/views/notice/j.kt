package ru.evtatia.sdk.guiCompose.views.notice

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

/** The notices' state over a snackbar host: shows one notice at a time, each until it times out. */
class j(private val hostState: SnackbarHostState) {

    suspend fun show(notice: a) {
        hostState.showSnackbar(notice.message, duration = SnackbarDuration.Short)
    }
}
