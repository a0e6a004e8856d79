package ru.evtatia.sdk.auth.oauth.notFound.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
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
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.guiCompose.views.notice.c
import ru.evtatia.sdk.guiCompose.views.notice.j
import ru.evtatia.sdk.guiCompose.views.topbar.h

/** No account is connected to the social sign-in ([processError] names its service): register, or sign in to one. */
@Composable
internal fun OauthNotFoundScreen(
    state: OauthNotFoundUiState,
    noticeChannel: ReceiveChannel<a>,
    processError: ErrorOauthAccountNotConnected,
    resourceMapper: ResourceMapper,
    remoteConfig: RemoteConfig,
    onBack: () -> Unit,
    onStartRegistration: () -> Unit,
    onStartLogin: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }
    val flow = remember(noticeChannel) { noticeChannel.receiveAsFlow() }
    ru.evtatia.sdk.marchcompose.extensions.a.a(flow) { notice -> notice.e(noticeState) }
    val content = state as OauthNotFoundUiState.Content
    val busy = content.isRegistrationLoading || content.isLoginLoading

    Scaffold(
        topBar = { h.k(stringResource(R.string.auth_oauth_not_found_title), onBack = onBack) },
        snackbarHost = { c.b(snackbarHostState, noticeState) },
        containerColor = screenBackgroundColor(u.a),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = u.a.b().I())) {
            Text(stringResource(R.string.auth_oauth_not_found_text, resourceMapper.mapServiceProviderToStringName(processError.provider)))
            f.j(stringResource(R.string.auth_oauth_not_found_register), Modifier.fillMaxWidth(), enabled = !busy, onClick = onStartRegistration)
            if (content.isRegistrationLoading) CircularProgressIndicator()
            TextButton(onClick = onStartLogin, enabled = !busy) { Text(stringResource(R.string.auth_oauth_not_found_login)) }
            if (content.isLoginLoading) CircularProgressIndicator()
            Text(remoteConfig.userAgreementTitle, style = u.a.c().e())
        }
    }
}
