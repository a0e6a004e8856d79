package ru.evtatia.sdk.auth.finishing.success.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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

/**
 * The signed-in account with its continue button ([onContinue]: the access dialog), the application that asks for
 * access ([onAllow]), or a failure with its retry ([onRetryAccount] / [onRetryAcquire]).
 */
@Composable
fun AuthFinishingSuccessScreen(
    state: AuthFinishingSuccessUiState,
    notices: ReceiveChannel<a>,
    onContinue: () -> Unit,
    onAllow: () -> Unit,
    onRetryAccount: () -> Unit,
    onRetryAcquire: () -> Unit,
    onBack: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }
    val flow = remember(notices) { notices.receiveAsFlow() }
    ru.evtatia.sdk.marchcompose.extensions.a.a(flow) { notice -> notice.e(noticeState) }

    Scaffold(
        topBar = { h.k(stringResource(R.string.auth_finishing_title), onBack = onBack) },
        snackbarHost = { c.b(snackbarHostState, noticeState) },
        containerColor = screenBackgroundColor(u.a),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = u.a.b().I())) {
            when (state) {
                AuthFinishingSuccessUiState.Progress -> CircularProgressIndicator(progress = { 0.75f }) // static: no endless animation
                is AuthFinishingSuccessUiState.AppInfo -> {
                    Text(stringResource(R.string.auth_finishing_app_asks, state.applicationName))
                    f.j(stringResource(R.string.auth_allow_access_dialog_positive_action), Modifier.fillMaxWidth(), onClick = onAllow)
                }
                is AuthFinishingSuccessUiState.Content -> {
                    Text(stringResource(R.string.auth_finishing_signed_in, state.name))
                    state.boundSocialAccount?.let { Text(stringResource(R.string.auth_finishing_social_bound, it)) }
                    f.j(stringResource(R.string.auth_finishing_continue), Modifier.fillMaxWidth(), onClick = onContinue)
                }
                is AuthFinishingSuccessUiState.Error -> {
                    Text(state.message)
                    f.j(
                        stringResource(R.string.auth_passport_retry),
                        Modifier.fillMaxWidth(),
                        onClick = if (state.isAcquire) onRetryAcquire else onRetryAccount,
                    )
                }
            }
        }
    }
}
