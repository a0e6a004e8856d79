/*
 * Runs the last step of an auth flow as a Compose controller. On first composition it picks a
 * starting action from the token and app info and sends actions to the view model. It renders the
 * screen from mapped state and hands effects to showEffect. The errorFlow handler sends a
 * default-error notice through a channel it shares with the screen. The screen raises an access
 * dialog flag, and loadAcquire clears it; loadAcquire is the common path for both dialog buttons
 * and two screen callbacks.
 */
package ru.evtatia.sdk.auth.finishing.success.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.BindSocialAccountResult
import ru.evtatia.sdk.auth.api.model.ApplicationInfo
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.dialogs.AlertDialog
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.march.RuntimeViewModel

@Composable
fun AuthFinishingSuccessController(
    viewModel: RuntimeViewModel<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>,
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    processId: String,
    accessToken: String,
    applicationInfo: ApplicationInfo?,
    socialAccountInfo: BindSocialAccountResult?,
    showEffect: (AuthFinishingSuccess.Effect) -> Unit,
    onReset: () -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // rememberSaveable keeps this flag across configuration changes, so an open access dialog
    // reappears after rotation; it starts closed.
    var showChangePasswordDialog by rememberSaveable { mutableStateOf(false) }
    // Remembered so the screen and the errorFlow handler share one channel across recompositions;
    // Channel() is rendezvous by default, so each send suspends until the screen receives it.
    val noticeChannel = remember { Channel<a>() }
    val effectFlow = viewModel.x1()

    // Requests the acquire step and closes the access dialog
    fun loadAcquire() {
        viewModel.A1(AuthFinishingSuccess.Action.LoadAcquire(processType, processId))
        showChangePasswordDialog = false
    }

    ru.evtatia.sdk.marchcompose.extensions.a.a(effectFlow) { showEffect(it) }

    val errorFlow = viewModel.y1()
    // The handler ignores the value it gets and always sends the same default error text.
    ru.evtatia.sdk.marchcompose.extensions.a.a(errorFlow) {
        noticeChannel.send(
            a.b(context.getString(R.string.auth_default_error))
        )
    }

    // Progress is given as the starting UI state; mapToUiState turns the view model state into UI
    // state using resourceMapper.
    val state = ru.evtatia.sdk.marchcompose.extensions.b(viewModel.z1(), AuthFinishingSuccessUiState.Progress) {
        it.mapToUiState(resourceMapper)
    }.value

    // Arguments are positional, so their order must match the screen's parameters; loadAcquire
    // fills two slots, and the third lambda resends LoadAccount with the same inputs as the launch
    // branch.
    AuthFinishingSuccessScreen(
        state,
        noticeChannel,
        { showChangePasswordDialog = true },
        ::loadAcquire,
        {
            viewModel.A1(
                AuthFinishingSuccess.Action.LoadAccount(processType, accessToken, socialAccountInfo)
            )
        },
        ::loadAcquire,
        onBack
    )

    if (showChangePasswordDialog) {
        // Both buttons dispatch LoadAcquire and hide the dialog; dismissing it calls onReset
        // instead.
        AlertDialog(
            title = stringResource(id = R.string.auth_allow_access_dialog_title),
            message = stringResource(id = R.string.auth_allow_access_dialog_message),
            negativeButton = stringResource(id = R.string.auth_allow_access_dialog_negative_action),
            positiveButton = stringResource(id = R.string.auth_allow_access_dialog_positive_action),
            cancelable = true,
            onDismissListener = onReset,
            onNegativeClick = ::loadAcquire,
            onPositiveClick = ::loadAcquire
        )
    }

    // The constant key runs this block once when the controller enters composition, not on each
    // recomposition.
    LaunchedEffect(null) {
        // Branch order sets priority: a token of "" or only spaces skips LoadAccount, so
        // LoadAppInfo is sent when applicationInfo is present, and LoadAcquire when neither is.
        when {
            accessToken.isNotBlank() -> viewModel.A1(
                AuthFinishingSuccess.Action.LoadAccount(
                    processType = processType,
                    accessToken = accessToken,
                    socialAccountInfo = socialAccountInfo
                )
            )

            applicationInfo != null -> viewModel.A1(
                AuthFinishingSuccess.Action.LoadAppInfo(applicationInfo)
            )

            else -> viewModel.A1(
                AuthFinishingSuccess.Action.LoadAcquire(processType, processId)
            )
        }
    }
}
