/*
 * Asks the user to confirm a password change. It feeds four localized strings for this case and
 * the caller's two callbacks into the shared AlertDialog, and a themed sample screen opens it from
 * a button. The function keeps no state, so showing and hiding depend on whether the caller
 * composes it, which the sample drives with its showDialog flag.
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
fun ChangePasswordConfirmDialog(
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The decline text is passed without a handler of its own; only onPositiveClick and
    // onDismissRequest are forwarded unchanged.
    AlertDialog(
        title = stringResource(R.string.auth_change_password_confirmation_dialog_title),
        message = stringResource(R.string.auth_change_password_confirmation_dialog_text),
        positiveButtonText = stringResource(R.string.auth_change_password_confirmation_dialog_accept),
        negativeButtonText = stringResource(R.string.auth_change_password_confirmation_dialog_decline),
        onPositiveClick = onPositiveClick,
        onDismissRequest = onDismissRequest
    )
}

@Composable
private fun ChangePasswordConfirmDialogPreview() {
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

        // Composed only while showDialog is true. The dismiss callback resets the flag to hide it,
        // while the empty positive handler here leaves the flag untouched.
        if (showDialog) {
            ChangePasswordConfirmDialog(
                onPositiveClick = {},
                onDismissRequest = { showDialog = false }
            )
        }
    }
}
