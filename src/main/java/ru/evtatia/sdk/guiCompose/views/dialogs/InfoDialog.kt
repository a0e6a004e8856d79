package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** The UI kit's information: [title], [description] and one button ([onButtonPositiveClicked]); a tap outside calls [onDismiss]. */
@Composable
fun InfoDialog(
    title: String,
    description: String,
    buttonPositive: String,
    onButtonPositiveClicked: () -> Unit,
    onDismiss: () -> Unit,
) = androidx.compose.material3.AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(title) },
    text = { Text(description) },
    confirmButton = { TextButton(onClick = onButtonPositiveClicked) { Text(buttonPositive) } },
)
