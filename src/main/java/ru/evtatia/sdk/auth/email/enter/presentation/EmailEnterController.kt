/*
 * Drives the email-entry screen by passing mapped view-model state to EmailEnterScreen and turning
 * its email edits and submit into ChangeEmail and CheckExpiration actions. Incoming effects are
 * sorted here: an expired-process failure and ShowExpireDialog both raise the expiry dialog, whose
 * restart option sends RestartProcess. Other failures go to handleFailure together with a channel
 * shared with the screen, and its callback can open the wait-confirmation sheet. Effects not
 * handled here are forwarded to showEffect, and screen analytics are sent on entering composition.
 */
package ru.evtatia.sdk.auth.email.enter.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.e
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.march.i

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmailEnterController(
    viewModel: i<EmailEnter.State, EmailEnter.Action, EmailEnter.Effect>,
    config: Config,
    remoteConfig: RemoteConfig,
    isBackVisible: Boolean,
    resourceMapper: ResourceMapper,
    email: String?,
    processType: ProcessType,
    processId: String,
    expiresAt: OffsetDateTime?,
    showEffect: (EmailEnter.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // One channel is shared by handleFailure, the default-error handler below and
    // EmailEnterScreen, so values sent from either handler reach the screen.
    val channel = remember { Channel<a>() }
    val coroutineScope = rememberCoroutineScope()
    // Null keeps the wait-confirmation sheet out of composition. Unlike the dialog flag it is held
    // with plain remember, so it is not restored after activity recreation.
    val waitConfirmBottomSheetData = remember {
        mutableStateOf<WaitConfirmationBottomSheetData?>(null)
    }
    val bottomSheetState = rememberModalBottomSheetState()
    // rememberSaveable keeps the expiry dialog open across configuration changes.
    val expiredDialogIsVisible = rememberSaveable {
        mutableStateOf<Boolean>(false)
    }

    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.x1()) { effect ->
        when (effect) {
            is EmailEnter.Effect.ShowFailure -> {
                val error = effect.failure
                // Only a FeatureFailure wrapping ProcessExpired opens the expiry dialog. Any other
                // failure, including a FeatureFailure with a different error, goes to
                // handleFailure.
                if (error is FeatureFailure && error.error is RegistrationProcessError.ProcessExpired) {
                    expiredDialogIsVisible.value = true
                } else {
                    handleFailure(
                        channel,
                        effect.failure,
                        resourceMapper
                    ) { expiresAt ->
                        waitConfirmBottomSheetData.value =
                            WaitConfirmationBottomSheetData(expiresAt)
                    }
                }
            }

            is EmailEnter.Effect.ShowExpireDialog -> {
                expiredDialogIsVisible.value = true
            }

            else -> showEffect(effect)
        }
    }

    // Every exception from the view model is shown as a default error notice
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.y1()) {
        channel.send(
            a.b(context.getString(R.string.auth_default_error))
        )
    }
    // Each value is mapped through mapToUiState with resourceMapper, and Content(true) is supplied
    // alongside it. Despite the capitalised name, this is a local value, not a type.
    val EmailEnterUiStateContent = ru.evtatia.sdk.marchcompose.extensions.b(
        viewModel.z1(),
        EmailEnterUiState.Content(true)
    ) { it.mapToUiState(resourceMapper) }.value

    EmailEnterScreen(
        EmailEnterUiStateContent,
        channel,
        config,
        remoteConfig,
        isBackVisible,
        email,
        { viewModel.A1(EmailEnter.Action.ChangeEmail(it)) },
        onBack,
        {
            // Expiry is checked against the process type, id and expiresAt this composable was
            // given, not against anything held in screen state.
            viewModel.A1(
                EmailEnter.Action.CheckExpiration(
                    processType,
                    processId,
                    expiresAt
                )
            )
        }
    )

    if (expiredDialogIsVisible.value) {
        ExpireDialog(
            resourceMapper,
            processType,
            { viewModel.A1(EmailEnter.Action.RestartProcess) }) {
            // Clearing the flag removes the dialog on the next recomposition. Restarting goes
            // through the separate lambda above.
            expiredDialogIsVisible.value = false
        }
    }

    waitConfirmBottomSheetData.value?.let { data ->
        WaitConfirmationBottomSheet(data, bottomSheetState) {
            // Hides the sheet and clears its data afterwards
            bottomSheetState.e(coroutineScope) {
                waitConfirmBottomSheetData.value = null
            }
        }
    }

    // A constant key runs this once per entry into composition and not on recomposition, so
    // analytics are sent once per visit.
    LaunchedEffect(true) {
        viewModel.A1(EmailEnter.Action.SendAnalyticsForScreen(processType))
    }
}
