package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.views.dialogs.AlertDialogView

/** Asks whether to unbind a social account ([text] names it); the caller stops composing it in [onDismiss]. */
@Composable
internal fun UnbindSocialAccountDialog(text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialogView(
        description = text,
        positiveText = stringResource(R.string.auth_passport_unbind),
        negativeText = stringResource(R.string.auth_social_account_dialog_negative_button),
        onClickPositive = onConfirm,
        onDismiss = onDismiss,
    )
}
