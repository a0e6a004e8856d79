/*
 * Asks the user about opening a social account for a given OAuth provider, showing only a
 * description plus positive and negative buttons stacked vertically. The description is a format
 * string filled with the provider's display name from toSocialAccountName. That function maps
 * three providers to their own string resources and any other provider to an empty string. A
 * private preview uses a remembered flag, as a button-driven toggle, to show the dialog for SBER.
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
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.CurrentTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButton
import ru.evtatia.sdk.guiCompose.views.dialogs.AlertDialogView
import ru.evtatia.sdk.auth.acceptTerms.presentation.backgroundColor

@Composable
internal fun OpenSocialAccountDialog(
    provider: OauthServiceProvider,
    onPositiveClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // No title is passed; the provider name is the format argument of the description string, so
    // for VK it carries the auth_social_account_vk text.
    AlertDialogView(
        description = stringResource(R.string.auth_social_account_dialog_title, provider.toSocialAccountName()),
        positiveText = stringResource(R.string.auth_social_account_dialog_positive_button),
        negativeText = stringResource(R.string.auth_social_account_dialog_negative_button),
        verticalButtons = true,
        onClickPositive = onPositiveClick,
        onDismiss = onDismissRequest
    )
}

@Composable
private fun OpenSocialAccountDialogPreview() {
    // The flag starts false and survives recomposition, so the dialog appears only after the
    // button sets it to true.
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

        // The preview fixes the provider to SBER, so only that name mapping is shown, and only
        // dismissing resets the flag.
        if (showDialog) {
            OpenSocialAccountDialog(
                provider = OauthServiceProvider.SBER,
                onPositiveClick = {},
                onDismissRequest = { showDialog = false },
            )
        }
    }
}

@Composable
private fun OauthServiceProvider.toSocialAccountName(): String {
    // Any provider not listed in the branches below falls to the else branch and yields an empty
    // name, leaving the description with a blank slot.
    return when (this) {
        OauthServiceProvider.SBER -> stringResource(R.string.auth_social_account_sber)
        OauthServiceProvider.VK -> stringResource(R.string.auth_social_account_vk)
        OauthServiceProvider.ESIA -> stringResource(R.string.auth_social_account_esia)
        else -> ""
    }
}
