package ru.evtatia.sdk.auth.email.confirm.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.receiveAsFlow
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.listItems.other.d
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.guiCompose.views.notice.c
import ru.evtatia.sdk.guiCompose.views.notice.j
import ru.evtatia.sdk.guiCompose.views.topbar.h

/** The code field, the offers box (where [offersEnabled] and not WEBBANKIR), continue, send again, help and forgot. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun EmailConfirmScreen(
    state: EmailConfirmUiState,
    noticeChannel: ReceiveChannel<a>,
    offersEnabled: Boolean,
    config: RemoteConfig?,
    processType: ProcessType,
    productType: Config.ProductType,
    onToEmailClicked: () -> Unit,
    onCodeChanged: (String) -> Unit,
    onOffersChecked: (Boolean) -> Unit,
    onSendAgainClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    onCancelLoadingClicked: () -> Unit,
    onForgotClicked: () -> Unit,
    onBack: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }
    val flow = remember(noticeChannel) { noticeChannel.receiveAsFlow() }
    ru.evtatia.sdk.marchcompose.extensions.a.a(flow) { notice -> notice.e(noticeState) }

    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = { h.k(stringResource(R.string.auth_email_confirm_title), onBack = onBack) },
        snackbarHost = { c.b(snackbarHostState, noticeState) },
        containerColor = screenBackgroundColor(u.a),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = u.a.b().I())) {
            if (state !is EmailConfirmUiState.Content) {
                CircularProgressIndicator()
                return@Column
            }
            Text(stringResource(R.string.auth_email_confirm_text, state.email))
            TextButton(onClick = onToEmailClicked, enabled = !state.isProgress) {
                Text(stringResource(R.string.auth_email_confirm_change_email))
            }
            OutlinedTextField(
                value = state.code,
                onValueChange = onCodeChanged,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.auth_email_confirm_code_label)) },
                enabled = !state.isProgress,
                singleLine = true,
            )
            if (offersEnabled && productType != Config.ProductType.WEBBANKIR) {
                d.g(
                    stringResource(R.string.auth_email_confirm_offers),
                    Modifier.padding(top = u.a.b().I()),
                    isChecked = state.offersChecked,
                    enabled = !state.isProgress,
                    textStyle = u.a.c().c(),
                    onChange = { onOffersChecked(!state.offersChecked) },
                )
            }
            f.j(
                stringResource(R.string.auth_email_confirm_action),
                modifier = Modifier.fillMaxWidth().padding(top = u.a.b().I()),
                enabled = state.isComplete && !state.isProgress,
                onClick = onContinueClicked,
            )
            TextButton(onClick = onSendAgainClicked, enabled = !state.isProgress) {
                Text(stringResource(R.string.auth_email_confirm_send_again))
            }
            if (state.isProgress) {
                TextButton(onClick = onCancelLoadingClicked) { Text(stringResource(R.string.auth_email_confirm_help)) }
            }
            TextButton(onClick = onForgotClicked, enabled = !state.isProgress) {
                Text(stringResource(R.string.auth_email_confirm_forgot))
            }
        }
    }
}
