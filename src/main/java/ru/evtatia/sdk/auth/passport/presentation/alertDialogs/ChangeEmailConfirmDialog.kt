/*
 * Shows a confirmation dialog for changing the email address. It fills the shared AlertDialog with
 * four localized strings and passes the caller's two callbacks straight through. A themed sample
 * screen opens it from a button. The dialog holds no state of its own, so the caller decides when
 * it is composed and must stop composing it to hide it, as the sample does through its showDialog
 * flag.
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
import kotlin.Unit
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.dialogs.AlertDialog

@Composable
fun ChangeEmailConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Only two callbacks are forwarded; the negative button gets its text here but no handler of
    // its own.
    AlertDialog(
        title = stringResource(R.string.auth_change_email_confirmation_dialog_title),
        message = stringResource(R.string.auth_change_email_confirmation_dialog_text),
        positiveButtonText = stringResource(R.string.auth_change_email_confirmation_dialog_accept),
        negativeButtonText = stringResource(R.string.auth_change_email_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Composable
private fun ChangeEmailConfirmDialogPreview() {
    // remember keeps the flag across recompositions, and it starts false so the dialog stays
    // hidden until the button sets it to true.
    var showDialog by remember { mutableStateOf(false) }

    AppTheme {
        Scaffold {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(AppTheme.colors.background),
                contentAlignment = Alignment.Center
            ) {
                PrimaryButton(text = "Показать диалог", onClick = { showDialog = true })
            }
        }

        if (showDialog) {
            ChangeEmailConfirmDialog(
                onPositiveClick = {},
                onDismissRequest = { showDialog = false }
            )
        }
    }
}
