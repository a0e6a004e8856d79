package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * The UI kit's alert: an optional [title], the [description] and two buttons (stacked where
 * [verticalButtons]); the positive one calls [onClickPositive] and then closes the alert, as the
 * negative one and a tap outside do ([onDismiss]).
 */
@Composable
fun AlertDialogView(
    title: String? = null,
    description: String,
    positiveText: String,
    negativeText: String,
    verticalButtons: Boolean = false,
    onClickPositive: () -> Unit,
    onDismiss: () -> Unit,
) {
    val buttons: @Composable () -> Unit = {
        TextButton(onClick = { onClickPositive(); onDismiss() }) { Text(positiveText) }
        TextButton(onClick = onDismiss) { Text(negativeText) }
    }
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onDismiss,
        title = title?.let { { Text(it) } },
        text = { Text(description) },
        confirmButton = { if (verticalButtons) Column { buttons() } else Row { buttons() } },
    )
}

/** The alert with a title and a message. */
@Composable
fun AlertDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit,
) = AlertDialogView(title, message, positiveButtonText, negativeButtonText, false, onPositiveClick, onDismissRequest)

/** The alert whose negative button has its own [onNegativeClick]; a tap outside calls [onDismissListener] where [cancelable]. */
@Composable
fun AlertDialog(
    title: String,
    message: String,
    negativeButton: String,
    positiveButton: String,
    cancelable: Boolean,
    onDismissListener: () -> Unit,
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit,
) = androidx.compose.material3.AlertDialog(
    onDismissRequest = { if (cancelable) onDismissListener() },
    title = { Text(title) },
    text = { Text(message) },
    confirmButton = { TextButton(onClick = onPositiveClick) { Text(positiveButton) } },
    dismissButton = { TextButton(onClick = onNegativeClick) { Text(negativeButton) } },
)
