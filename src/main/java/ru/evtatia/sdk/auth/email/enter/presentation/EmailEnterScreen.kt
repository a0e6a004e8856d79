package ru.evtatia.sdk.auth.email.enter.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.receiveAsFlow
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.guiCompose.views.notice.c
import ru.evtatia.sdk.guiCompose.views.notice.j
import ru.evtatia.sdk.guiCompose.views.topbar.h

/** The e-mail field (starting with [email]), its error, the continue button and the notices of [notices]. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun EmailEnterScreen(
    state: EmailEnterUiState.Content,
    notices: ReceiveChannel<a>,
    config: Config,
    remoteConfig: RemoteConfig,
    isBackVisible: Boolean,
    email: String?,
    onEmailChanged: (String) -> Unit,
    onBack: () -> Unit,
    onContinue: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }
    val flow = remember(notices) { notices.receiveAsFlow() }
    ru.evtatia.sdk.marchcompose.extensions.a.a(flow) { notice -> notice.e(noticeState) }
    val typed = rememberSaveable { mutableStateOf(email.orEmpty()) }

    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            if (isBackVisible) h.k(stringResource(R.string.auth_email_enter_title), onBack = onBack)
            else Text(stringResource(R.string.auth_email_enter_title), Modifier.padding(u.a.b().I()))
        },
        snackbarHost = { c.b(snackbarHostState, noticeState) },
        containerColor = screenBackgroundColor(u.a),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = u.a.b().I())) {
            OutlinedTextField(
                value = typed.value,
                onValueChange = {
                    typed.value = it
                    onEmailChanged(it)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.auth_email_enter_input_label)) },
                isError = !state.isValid,
                supportingText = if (state.isValid) null else {
                    { Text(stringResource(R.string.auth_email_enter_error)) }
                },
                enabled = !state.isProgress,
                singleLine = true,
            )
            f.j(
                stringResource(R.string.auth_email_enter_action),
                modifier = Modifier.fillMaxWidth().padding(top = u.a.b().I()),
                enabled = !state.isProgress,
                onClick = onContinue,
            )
        }
    }
}
