package ru.evtatia.sdk.auth.passport.presentation

import androidx.compose.foundation.clickable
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
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.guiCompose.views.notice.c
import ru.evtatia.sdk.guiCompose.views.notice.j
import ru.evtatia.sdk.guiCompose.views.topbar.h

/**
 * The profile: the name, phone, e-mail and password rows (each opens its change), the social
 * accounts the SDK offers (a bound one unbinds, another binds), a retry where loading failed.
 */
@Composable
internal fun PassportProfileScreen(
    uiState: PassportProfileUiState,
    notices: ReceiveChannel<a>,
    availableSocialAccounts: List<OauthServiceProvider>,
    onChangeEmail: () -> Unit,
    onChangePhone: () -> Unit,
    onChangeName: () -> Unit,
    onChangePassword: () -> Unit,
    onBack: () -> Unit,
    onAccountClick: (OauthServiceProvider, Boolean) -> Unit,
    onRetry: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }
    val flow = remember(notices) { notices.receiveAsFlow() }
    ru.evtatia.sdk.marchcompose.extensions.a.a(flow) { notice -> notice.e(noticeState) }
    val names = ResourceMapper(androidx.compose.ui.platform.LocalContext.current)

    Scaffold(
        topBar = { h.k(stringResource(R.string.auth_passport_title), onBack = onBack) },
        snackbarHost = { c.b(snackbarHostState, noticeState) },
        containerColor = screenBackgroundColor(u.a),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = u.a.b().I())) {
            when (uiState) {
                PassportProfileUiState.Progress -> CircularProgressIndicator()
                is PassportProfileUiState.Error -> {
                    Text(uiState.message)
                    f.j(stringResource(R.string.auth_passport_retry), Modifier.fillMaxWidth(), onClick = onRetry)
                }
                is PassportProfileUiState.Content -> {
                    @Composable
                    fun row(label: Int, value: String, onClick: () -> Unit) = Column(
                        Modifier.fillMaxWidth().clickable(enabled = !uiState.isLoading, onClick = onClick).padding(vertical = u.a.b().C())
                    ) {
                        Text(stringResource(label), style = u.a.c().e())
                        Text(value.ifEmpty { stringResource(R.string.auth_passport_not_set) }, style = u.a.c().b())
                    }
                    row(R.string.auth_passport_name, uiState.name, onChangeName)
                    row(R.string.auth_passport_phone, uiState.phone, onChangePhone)
                    row(R.string.auth_passport_email, uiState.email, onChangeEmail)
                    row(R.string.auth_passport_password, "••••••••", onChangePassword)
                    availableSocialAccounts.forEach { service ->
                        val linked = service in uiState.linkedAccounts
                        row(
                            if (linked) R.string.auth_passport_social_bound else R.string.auth_passport_social_not_bound,
                            names.mapServiceProviderToStringName(service),
                        ) { onAccountClick(service, linked) }
                    }
                    if (uiState.isLoading) CircularProgressIndicator()
                }
            }
        }
    }
}
