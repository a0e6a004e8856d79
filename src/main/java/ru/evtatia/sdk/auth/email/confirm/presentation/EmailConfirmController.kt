/*
 * Hosts the email code-confirmation screen. It maps each EmailConfirm.State to a UI state for
 * EmailConfirmScreen and turns every user callback into an EmailConfirm.Action passed to
 * viewModel.A1, adding the fixed processType, processId, codeLength and expireAt where needed.
 * Effects are split three ways: failures go through handleFailure into a notice channel shared
 * with the screen, expiry requests open ExpireDialog, and any other effect goes to showEffect. Two
 * local flags, showExpireDialog and waitConfirmation, decide whether the dialog and the
 * wait-confirmation bottom sheet are drawn above the screen.
 */
package ru.evtatia.sdk.auth.email.confirm.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Action
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.handleFailure
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheet
import ru.evtatia.sdk.auth.waitConfirm.presentation.WaitConfirmationBottomSheetData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.e
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.marchcompose.extensions.b

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmailConfirmController(
    viewModel: i<EmailConfirm.State, EmailConfirm.Action, EmailConfirm.Effect>,
    config: RemoteConfig?,
    resourceMapper: ResourceMapper,
    processType: ProcessType,
    productType: Config.ProductType,
    offersEnabled: Boolean,
    processId: String,
    email: String,
    codeLength: Int,
    expireAt: OffsetDateTime,
    nextAvailableFrom: OffsetDateTime,
    onBack: () -> Unit,
    showEffect: (EmailConfirm.Effect) -> Unit,
) {
    val context = LocalContext.current
    // The channel is kept in remember so the effect handlers and EmailConfirmScreen share one
    // instance across recompositions. A default Channel has no buffer, so a send waits until the
    // receiving side takes the value.
    val noticeChannel = remember {
        Channel<a>()
    }
    val coroutineScope = rememberCoroutineScope()
    // This uses plain remember, so a pending wait sheet is lost when the activity is recreated.
    // The expiry flag below uses rememberSaveable and survives recreation.
    var waitConfirmation by remember { mutableStateOf<WaitConfirmationBottomSheetData?>(null) }
    val modalBottomSheetState = rememberModalBottomSheetState()
    var showExpireDialog by rememberSaveable {
        mutableStateOf(false)
    }

    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.x1()) { effect ->
        when (effect) {
            is EmailConfirm.Effect.ShowFailure -> {
                // When handleFailure invokes this callback with an availableFrom value, storing it
                // here makes the bottom sheet further down appear.
                handleFailure(noticeChannel, effect.failure, resourceMapper) { availableFrom ->
                    waitConfirmation = WaitConfirmationBottomSheetData(availableFrom)
                }
            }

            is EmailConfirm.Effect.ShowExpireDialog -> {
                // The flag is only reset by onDismiss. Confirming sends RestartProcess but leaves
                // the dialog flag untouched here.
                showExpireDialog = true
            }

            else -> showEffect(effect)
        }
    }

    // Channel.send suspends, so this handler body runs as coroutine code. It posts a value built
    // from the auth_default_error string into the shared channel.
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.y1()) {
        noticeChannel.send(
            a.b(
                context.getString(R.string.auth_default_error)
            )
        )
    }

    // The email and nextAvailableFrom come from this composable's parameters rather than the
    // state. EmailConfirmUiState.Init is passed alongside as the starting value.
    val state = b(viewModel.z1(), EmailConfirmUiState.Init) {
        mapToUiState(
            state = it,
            resourceMapper = resourceMapper,
            email = email,
            nextAvailableAt = nextAvailableFrom,
        )
    }.value

    // Each code edit carries codeLength so the action knows the expected length. Continue sends
    // CheckExpiration with expireAt instead of submitting the code directly, and cancelling the
    // loading maps to ShowHelp.
    EmailConfirmScreen(
        state = state,
        noticeChannel = noticeChannel,
        offersEnabled = offersEnabled,
        config = config,
        processType = processType,
        productType = productType,
        onToEmailClicked = {
            viewModel.A1(Action.ToEmailEntered)
        },
        onCodeChanged = {
            viewModel.A1(Action.CodeChanged(it, codeLength))
        },
        onOffersChecked = {
            viewModel.A1(Action.OffersChecked(it))
        },
        onSendAgainClicked = {
            viewModel.A1(
                Action.Retry(
                    processType = processType,
                    processId = processId
                )
            )
        },
        onContinueClicked = {
            viewModel.A1(
                Action.CheckExpiration(
                    processType = processType,
                    processId = processId,
                    expireAt = expireAt
                )
            )
        },
        onCancelLoadingClicked = {
            viewModel.A1(Action.ShowHelp)
        },
        onForgotClicked = {
            viewModel.A1(Action.Forgot(processType, processId))
        },
        onBack = onBack,
    )

    if (showExpireDialog) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onConfirm = {
                viewModel.A1(Action.RestartProcess)
            },
            onDismiss = {
                showExpireDialog = false
            }
        )
    }

    waitConfirmation?.let {
        WaitConfirmationBottomSheet(
            data = it,
            hide = {
                modalBottomSheetState.e(coroutineScope) {
                    // Clearing the data removes the sheet from composition. A later failure that
                    // supplies availableFrom can show it again.
                    waitConfirmation = null
                }
            },
            sheetState = modalBottomSheetState
        )
    }

    // The Unit key means the analytics action is sent once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.A1(
            Action.SendAnalyticsForScreen(
                processType = processType
            )
        )
    }
}
