package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.utils.ResourceMapper

/** Tells that the process has expired: [onConfirm] starts it again, [onDismiss] closes the dialog. */
@Composable
fun ExpireDialog(
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.auth_process_expired_title)) },
        text = { Text(stringResource(R.string.auth_process_expired_text, resourceMapper.map(processType))) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.auth_process_expired_restart)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.auth_process_expired_cancel)) }
        },
    )
}
