/*
 * A composable that connects the password-creation screen to the supplied view model. Effects
 * reaching the first handler become notices, open the expiry dialog or go to showEffect. State is
 * mapped through mapToUiState into PasswordCreateScreen. Each screen callback wraps its input in
 * the matching PasswordCreate.Action and passes it to A1. All notices flow through one remembered
 * Channel, and analytics for the screen are sent once when it first enters composition.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.ErrorPasswordRequirementsViolated
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.auth.ui.compose.ExpireDialog
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.march.i

@Composable
internal fun PasswordCreateController(
    viewModel: i<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>,
    isWithEmail: Boolean,
    remoteConfig: RemoteConfig,
    processType: ProcessType,
    productType: Config.ProductType,
    processId: String,
    time: OffsetDateTime?,
    resourceMapper: ResourceMapper,
    onBack: () -> Unit,
    showEffect: (PasswordCreate.Effect) -> Unit,
) {
    val context = LocalContext.current
    // Remembered so the effect handlers and the screen share one channel across recompositions;
    // receiveAsFlow hands each notice to a single collector rather than broadcasting it.
    val noticeFlow = remember { Channel<a>() }
    // rememberSaveable keeps the flag across activity recreation, so an open expiry dialog comes
    // back; both ShowExpireDialog and a ProcessExpired error set it.
    val expired = rememberSaveable { mutableStateOf(false) }
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.x1()) { effect ->
        when (effect) {
            is PasswordCreate.Effect.ShowExpireDialog -> expired.value = true
            is PasswordCreate.Effect.ShowError -> {
                // An expired process opens the dialog instead of a notice; a requirements
                // violation shows the error's own title, and any other error falls back to the
                // generic string.
                when (val error = effect.error) {
                    is RegistrationProcessError.ProcessExpired -> expired.value = true
                    is ErrorPasswordRequirementsViolated -> {
                        val notice = a.b(error.title)
                        noticeFlow.send(notice)
                    }
                    else -> {
                        val notice = a.b(context.getString(R.string.auth_default_error))
                        noticeFlow.send(notice)
                    }
                }
            }
            is PasswordCreate.Effect.ShowFailure -> {
                // Failures, unlike errors, are turned into text by resourceMapper.
                val message = resourceMapper.map(effect.failure)
                noticeFlow.noticeError(message)
            }
            else -> showEffect(effect)
        }
    }
    // This handler ignores its argument and always queues the generic error notice.
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.y1()) {
        val notice = a.b(context.getString(R.string.auth_default_error))
        noticeFlow.send(notice)
    }

    // Content(true) is the value used until the first state has been mapped.
    val uiState = ru.evtatia.sdk.marchcompose.extensions.b(
        viewModel.z1(),
        PasswordCreateUiState.Content(true)
    ) { it.mapToUiState() }.value

    PasswordCreateScreen(
        state = uiState,
        notices = noticeFlow.receiveAsFlow(),
        isWithEmail = isWithEmail,
        remoteConfig = remoteConfig,
        processType = processType,
        productType = productType,
        onBack = onBack,
        onFirstPasswordChanged = {
            viewModel.A1(PasswordCreate.Action.FirstPasswordChanged(it))
        },
        onSecondPasswordChanged = {
            viewModel.A1(PasswordCreate.Action.SecondPasswordChanged(it))
        },
        onShowPassword = {
            viewModel.A1(PasswordCreate.Action.DisplayPassword(processType))
        },
        onGeneratePassword = {
            viewModel.A1(PasswordCreate.Action.SetGeneratedPassword(it))
        },
        onActionClick = {
            viewModel.A1(PasswordCreate.Action.ValidateBeforeSubmit(processType, processId, time))
        },
        onOffersClick = {
            viewModel.A1(PasswordCreate.Action.OffersChecked(it))
        }
    )
    // Only onDismiss clears the flag; onConfirm sends RestartProcess and leaves the flag set.
    if (expired.value) {
        ExpireDialog(
            resourceMapper = resourceMapper,
            processType = processType,
            onConfirm = { viewModel.A1(PasswordCreate.Action.RestartProcess) },
            onDismiss = { expired.value = false }
        )
    }
    // Keyed on Unit, so it runs on entering composition and not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.A1(PasswordCreate.Action.SendAnalyticsForScreen(processType))
    }
}
