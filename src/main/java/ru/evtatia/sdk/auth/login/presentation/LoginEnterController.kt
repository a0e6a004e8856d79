/*
 * Drives the login-entry step: a composable wires a view model to LoginEnterScreen, routes the
 * effects it emits and owns the state of a confirmation bottom sheet and two dialogs. Each failure
 * effect passes through a private handler that either shows a notice, navigates to forced
 * registration or hands data back up to open the sheet. Notices flow one way: handlers send into a
 * single channel that the screen also receives.
 */
package ru.evtatia.sdk.auth.login.presentation

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.ErrorAccountNotFound
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.IllegalParametersFailure
import ru.evtatia.sdk.auth.base.BaseFragment
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.e
import ru.evtatia.sdk.guiCompose.views.dialogs.InfoDialog
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.march.i

/**
 * Keeps the view model as the owner of login state, while this function keeps only UI flags; all
 * user choices go back as LoginEnter actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LoginEnterController(
    viewModel: i<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect>,
    config: Config,
    resourceMapper: ResourceMapper,
    processId: String,
    expireAt: OffsetDateTime,
    processType: ProcessType,
    expired : Boolean,
    onBack: () -> Unit,
    showEffect: (LoginEnter.Effect) -> Unit,
) {
    val context = LocalContext.current

    val noticeChannel = remember {
        Channel<a>()
    }
    val navHost = LocalView.current.findNavController()
    // Null means no sheet; only the failure handler sets it and only the sheet's hide callback
    // clears it.
    var waitConfirmation by remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val sheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()
    // Saveable, so an open expiry dialog survives recreation, unlike waitConfirmation, which uses
    // plain remember.
    var showExpireDialog by rememberSaveable { mutableStateOf(false) }
    // Seeded from expired, so with expired = true the recovery dialog appears on first
    // composition; once dismissed, the saved false wins over the parameter.
    var showPasswordRecovery by rememberSaveable { mutableStateOf(expired) }

    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.x1()) {
        // ShowFailure goes to the local handler with a setter for waitConfirmation,
        // ShowExpireDialog only raises the flag and every other effect is passed to showEffect
        // untouched.
        when (it) {
            is LoginEnter.Effect.ShowFailure -> handleFailure(config, navHost,noticeChannel, resourceMapper, context, { waitConfirmation = it }, it.failure)
            is LoginEnter.Effect.ShowExpireDialog -> showExpireDialog = true
            else -> showEffect(it)
        }
    }
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.y1()) {
        // Any value reaching this block produces the same default error notice; with a default
        // Channel the send suspends until the screen takes it.
        noticeChannel.send(
            a.b(context.getString(R.string.auth_default_error))
        )
    }

    // Each view-model state is converted with mapToUiState; a loading Content is the value
    // supplied for before that.
    val state = ru.evtatia.sdk.marchcompose.extensions.b(viewModel.z1(), LoginEnterUiState.Content(loading = true)) { state ->
        state.mapToUiState()
    }.value

    LoginEnterScreen(
        uiState = state,
        noticeChannel = noticeChannel,
        onBack = onBack,
        onLoginInput = {
            viewModel.A1(LoginEnter.Action.LoginChanged(it))
        },
        onLoginChoosed = {
            viewModel.A1(LoginEnter.Action.CheckExpiration(processId, expireAt))
        }
    )

    waitConfirmation?.let {
        WaitConfirmationBottomSheet(
            data = it,
            sheetState = sheetState,
            hide = {
                sheetState.e(coroutineScope) { waitConfirmation = null }
            }
        )
    }

    if (showExpireDialog){
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onConfirm = {
                viewModel.A1(LoginEnter.Action.RestartProcess)
            },
            onDismiss = {
               showExpireDialog = false
            }
        )
    }

    if (showPasswordRecovery) {
        PasswordRecoverySuccessDialog(
            onConfirm = {
                viewModel.A1(LoginEnter.Action.RestartProcess)
            },
            onDismiss = {
                showPasswordRecovery = false
            }
        )
    }
}

private suspend fun handleFailure(
    config: Config,
    navHost: NavController,
    noticeChannel: Channel<a>,
    mapper: ResourceMapper,
    context: Context,
    bottomSheetDataUpdate: (WaitConfirmationBottomSheetData?) -> Unit,
    failure: Failure
) {
    // IllegalParametersFailure is narrowed to the login field, account-not-found depends on
    // config, and everything else goes to the shared utility handler.
    when(failure){
        is IllegalParametersFailure -> {
            // firstOrNull yields "value" or null, so parameterNames of null or ["phone"] fall
            // through the when and show nothing.
            when(failure.parameterNames?.firstOrNull {  it == "value" }){
                "value" -> noticeChannel.noticeError(context.getString(R.string.auth_login_illegal_value_error))
            }
        }
        is FeatureFailure -> when(failure.error){
            is ErrorAccountNotFound -> {
                // With auto-enrollment an unknown account goes straight to forced registration
                if (config.enableAutoEnrollment){
                    // No notice is sent here; the loading screen receives isForcedRegistration =
                    // true.
                    navHost.navigate(R.id.authLoadingFragment, bundleOf("isForcedRegistration" to true), BaseFragment.navOptions)
                }else {
                    // The shared handler's callback value is wrapped in
                    // WaitConfirmationBottomSheetData and passed up, which opens the sheet in the
                    // controller.
                    handleFailure(noticeChannel, failure, mapper) { bottomSheetDataUpdate(WaitConfirmationBottomSheetData(it)) }
                }
            }
            else -> handleFailure(noticeChannel, failure, mapper) { bottomSheetDataUpdate(WaitConfirmationBottomSheetData(it)) }
        }
        else -> handleFailure(noticeChannel, failure, mapper) { bottomSheetDataUpdate(WaitConfirmationBottomSheetData(it)) }
    }

}

/**
 * Shows fixed title, text and action from string resources; the caller decides what confirm and
 * dismiss do.
 */
@Composable
private fun PasswordRecoverySuccessDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    InfoDialog(
        title = stringResource(R.string.auth_password_recovery_success_dialog_title),
        description = stringResource(R.string.auth_password_recovery_success_dialog_description),
        buttonPositive = stringResource(R.string.auth_password_recovery_success_dialog_action),
        onButtonPositiveClicked = onConfirm,
        onDismiss = onDismiss
    )
}
