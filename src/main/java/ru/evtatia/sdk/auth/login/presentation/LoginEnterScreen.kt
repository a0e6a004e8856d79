package ru.evtatia.sdk.auth.login.presentation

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
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.guiCompose.views.notice.c
import ru.evtatia.sdk.guiCompose.views.notice.j
import ru.evtatia.sdk.guiCompose.views.topbar.h

/** The login field (phone or e-mail), the continue button and the notices of [noticeChannel]. */
@Composable
fun LoginEnterScreen(
    uiState: LoginEnterUiState,
    noticeChannel: ReceiveChannel<a>,
    onBack: () -> Unit,
    onLoginInput: (String) -> Unit,
    onLoginChoosed: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }
    val flow = remember(noticeChannel) { noticeChannel.receiveAsFlow() }
    ru.evtatia.sdk.marchcompose.extensions.a.a(flow) { notice -> notice.e(noticeState) }
    val typed = rememberSaveable { mutableStateOf("") }
    val loading = (uiState as LoginEnterUiState.Content).loading

    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = { h.k(stringResource(R.string.auth_login_title), onBack = onBack) },
        snackbarHost = { c.b(snackbarHostState, noticeState) },
        containerColor = screenBackgroundColor(u.a),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = u.a.b().I())) {
            OutlinedTextField(
                value = typed.value,
                onValueChange = {
                    typed.value = it
                    onLoginInput(it)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.auth_login_input_label)) },
                enabled = !loading,
                singleLine = true,
            )
            f.j(
                stringResource(R.string.auth_login_action),
                modifier = Modifier.fillMaxWidth().padding(top = u.a.b().I()),
                enabled = !loading,
                onClick = onLoginChoosed,
            )
        }
    }
}
