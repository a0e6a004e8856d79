/*
 * Connects an OauthNotFound view model to OauthNotFoundScreen in Compose. Failure effects become
 * error notices on a channel that the screen also receives, and every other effect goes to the
 * caller's showEffect. A second handler posts the generic error text to that same channel.
 * View-model state is converted with mapToUiState, with Content(false, false) supplied alongside.
 * The registration and login callbacks both carry processId.
 */
package ru.evtatia.sdk.auth.oauth.notFound.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.marchcompose.extensions.a
import ru.evtatia.sdk.marchcompose.extensions.b

@Composable
internal fun OauthNotFoundController(
    viewModel: i<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>,
    processId: String,
    processError: ErrorOauthAccountNotConnected,
    remoteConfig: RemoteConfig,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    showEffect: (OauthNotFound.Effect) -> Unit
) {
    val context = LocalContext.current
    /** notice channel */
    val noticeChannel = remember { Channel<ru.evtatia.sdk.guiCompose.views.notice.a>() }

    a.a(viewModel.x1()) { effect ->
        when (effect) {
            is OauthNotFound.Effect.ShowFailure -> noticeChannel.noticeError(
                resourceMapper.map(effect.failure)
            )

            else -> showEffect(effect)
        }
    }

    // The received value is ignored, so the notice is always the auth_default_error string,
    // resolved through the current context.
    a.a(viewModel.y1()) {
        noticeChannel.send(
            ru.evtatia.sdk.guiCompose.views.notice.a.b(
                context.getString(R.string.auth_default_error)
            )
        )
    }

    val state = b(viewModel.z1(), OauthNotFoundUiState.Content(false, false)) { state -> state.mapToUiState() }
        .value

    // Keyed on viewModel and processId, so the lambda is rebuilt only when either changes and
    // stays stable across recompositions.
    val onStartRegistration = remember(viewModel, processId) {
        { viewModel.A1(OauthNotFound.Action.StartRegistration(processId)) }
    }
    val onStartLogin = remember(viewModel, processId) {
        { viewModel.A1(OauthNotFound.Action.StartLogin(processId)) }
    }

    OauthNotFoundScreen(
        state = state,
        noticeChannel = noticeChannel,
        processError = processError,
        resourceMapper = resourceMapper,
        remoteConfig = remoteConfig,
        onBack = onBack,
        onStartRegistration = onStartRegistration,
        onStartLogin = onStartLogin,
    )
}
