/*
 * Shows a confirmation dialog about changing the phone number, with its title, text, accept label
 * and decline label all read from string resources, and passes both callbacks unchanged to
 * AlertDialogView. The dialog holds no visibility state of its own, so callers show and hide it by
 * composing it conditionally. A private preview keeps a remembered showDialog flag, sets it from a
 * button and composes the dialog only while the flag is true.
 */
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.CurrentTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.dialogs.AlertDialogView
import ru.evtatia.sdk.auth.acceptTerms.presentation.backgroundColor

/**
 * onPositiveClick goes to onClickPositive and onDismissRequest to onDismiss; nothing here hides
 * the dialog, so the caller's callbacks must stop composing it.
 */
@Composable
internal fun ChangePhoneConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    AlertDialogView(
        title = stringResource(R.string.auth_change_phone_confirmation_dialog_title),
        description = stringResource(R.string.auth_change_phone_confirmation_dialog_text),
        positiveText = stringResource(R.string.auth_change_phone_confirmation_dialog_accept),
        negativeText = stringResource(R.string.auth_change_phone_confirmation_dialog_decline),
        onClickPositive = onPositiveClick,
        onDismiss = onDismissRequest,
    )
}

@Composable
private fun ChangePhoneConfirmDialogPreview() {
    // remember keeps the flag across recompositions; it starts false, so the dialog stays hidden
    // until the button is pressed.
    var showDialog by remember { mutableStateOf(false) }
    AppTheme {
        Scaffold { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(CurrentTheme.backgroundColor()),
                contentAlignment = Alignment.Center,
            ) {
                PrimaryButton(
                    text = "Показать диалог",
                    onClick = { showDialog = true }
                )
            }
        }
        // The positive callback is empty in the preview, so only the dismiss path resets the flag
        // and closes the dialog.
        if (showDialog) {
            ChangePhoneConfirmDialog(
                onPositiveClick = {},
                onDismissRequest = { showDialog = false },
            )
        }
    }
}
