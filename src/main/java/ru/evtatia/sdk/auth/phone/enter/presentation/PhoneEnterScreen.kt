package ru.evtatia.sdk.auth.phone.enter.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.receiveAsFlow
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.guiCompose.views.notice.c
import ru.evtatia.sdk.guiCompose.views.notice.j
import ru.evtatia.sdk.guiCompose.views.topbar.h

/**
 * The country's code (which opens the countries where [countriesVisible]), the number, its error and the continue
 * button ([onValueChanged] with the typed number); a social account to bind ([status]) is told; the help links.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun PhoneEnterScreen(
    state: PhoneEnterUiState,
    notice: ReceiveChannel<a>,
    config: Config?,
    processType: ProcessType,
    status: OauthResult.OauthLinkStatus?,
    countriesVisible: Boolean,
    onBack: () -> Unit,
    onOpenContries: () -> Unit,
    onValueChanged: (String) -> Unit,
    onForgot: () -> Unit,
    onProceedIdentificationWay: () -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }
    val flow = remember(notice) { notice.receiveAsFlow() }
    ru.evtatia.sdk.marchcompose.extensions.a.a(flow) { it.e(noticeState) }
    val typed = rememberSaveable { mutableStateOf("") }
    val context = LocalContext.current

    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = { h.k(stringResource(R.string.auth_phone_enter_title), onBack = onBack) },
        snackbarHost = { c.b(snackbarHostState, noticeState) },
        containerColor = screenBackgroundColor(u.a),
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = u.a.b().I())) {
            val content = state as? PhoneEnterUiState.Content ?: return@Column CircularProgressIndicator(progress = { 0.75f }) // static: the screens keep no endless animation
            status?.let { Text(stringResource(R.string.auth_phone_enter_oauth_link, ResourceMapper(context).mapServiceProviderToStringName(it.provider))) }
            Row {
                if (countriesVisible && content.countryCode != null) {
                    TextButton(onClick = onOpenContries, enabled = !content.isProgress) { Text(content.countryCode) }
                }
                OutlinedTextField(
                    value = typed.value,
                    onValueChange = { typed.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.auth_phone_enter_input_label)) },
                    isError = !content.isValid,
                    supportingText = if (content.isValid) null else {
                        { Text(stringResource(R.string.auth_phone_enter_error)) }
                    },
                    enabled = !content.isProgress,
                    singleLine = true,
                )
            }
            f.j(
                stringResource(R.string.auth_phone_enter_action),
                modifier = Modifier.fillMaxWidth().padding(top = u.a.b().I()),
                enabled = !content.isProgress,
                onClick = { onValueChanged(typed.value) },
            )
            TextButton(onClick = onForgot) { Text(stringResource(R.string.auth_phone_enter_forgot)) }
            TextButton(onClick = onProceedIdentificationWay) { Text(stringResource(R.string.auth_phone_enter_identification)) }
        }
    }
}
