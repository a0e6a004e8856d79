/*
 * Hosts the passport profile screen and links its view model to the UI, to external sign-in
 * activities and to a set of dialogs and bottom sheets. PassportProfileScreen and the confirm
 * dialogs pass user input to viewModel.A1 as PassportProfile.Action values. Effects read back are
 * turned into local state that shows a sheet or dialog, into notices on a shared channel, or into
 * launching an ESIA, Sber ID or VK ID activity. Those activities report back through the result
 * launchers, which pass either a response action or CancelBinding to viewModel.A1. The launchers
 * are registered during composition and are later passed to openSocialAccountService, which
 * launches them.
 */
package ru.evtatia.sdk.auth.passport.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.VkOauthCodeParameters
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangeEmailConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangePasswordConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ChangePhoneConfirmDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.OpenSocialAccountDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.UnbindSocialAccountDialog
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangeEmailSuccessBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangeEmailSuccessBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangePhoneSuccessBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ChangePhoneSuccessBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheetData
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialAccountBindingBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialAccountBindingBottomSheetData
import ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkIdActivity
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.getSberIdReturnUrl
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.e
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.march.i

/**
 * Each dialog or sheet is composed only while its local state is set: a non-null data object, a
 * true flag or a non-null provider. Effect handling sets that state, and the dialog's own dismiss
 * callback resets it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PassportProfileController(
    viewModel: i<PassportProfile.State, PassportProfile.Action, PassportProfile.Effect>,
    config: Config,
    remoteConfig: RemoteConfig,
    resultData: ResultData,
    resourceMapper: ResourceMapper,
    showEffect: (PassportProfile.Effect) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Channel() without a capacity is a rendezvous channel, so each send suspends until a receiver
    // takes the notice. The same channel instance is shared by the screen, the technical-support
    // sheet and the open helpers.
    val notices = remember { Channel<a>() }
    val isEmailProcess = config.processType == Config.ProcessType.EMAIL

    // These holders use plain remember, so a sheet that is showing is lost when the activity is
    // recreated. The three confirm flags below use rememberSaveable and survive that recreation.
    var sbSocialAccountDialog by remember { mutableStateOf<SocialAccountBindingBottomSheetData?>(null) }
    var changeEmailSuccess by remember { mutableStateOf<ChangeEmailSuccessBottomSheetData?>(null) }
    var changePhoneSuccess by remember { mutableStateOf<ChangePhoneSuccessBottomSheetData?>(null) }
    var emailTechSupport by remember { mutableStateOf<EmailTechnicalSupportBottomSheetData?>(null) }
    var showChangeEmailConfirm by rememberSaveable { mutableStateOf(false) }
    var showChangePasswordConfirm by rememberSaveable { mutableStateOf(false) }
    var showChangePhoneConfirm by rememberSaveable { mutableStateOf(false) }
    var unbindProvider by remember { mutableStateOf<OauthServiceProvider?>(null) }
    var openProvider by remember { mutableStateOf<OauthServiceProvider?>(null) }

    val sbSheetState = rememberModalBottomSheetState()
    val changeEmailSheetState = rememberModalBottomSheetState()
    val changePhoneSheetState = rememberModalBottomSheetState()
    val techSupportSheetState = rememberModalBottomSheetState()

    val coroutineScope = rememberCoroutineScope()

    val esiaLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultUri = result.data?.data
            // A response action is sent only on RESULT_OK with a non-null data URI. Any other
            // outcome sends CancelBinding, for example the user leaving the ESIA activity
            // (RESULT_CANCELED) or an OK result with no data.
            if (result.resultCode == Activity.RESULT_OK && resultUri != null) {
                viewModel.A1(
                    PassportProfile.Action.HandleBindEsiaResponse(
                        uri = resultUri
                    )
                )
            } else {
                viewModel.A1(PassportProfile.Action.CancelBinding)
            }
        }

    val vkLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only the result code is checked here. If either extra is missing, the null value
                // is passed on in HandleBindVkIdResponse as it is.
                val silentToken = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdSilentToken")
                val uuid = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdUuid")
                // The redirect URL is read from resources when the result arrives, not when the VK
                // activity is started.
                val redirectUrl = context.getString(R.string.vk_external_oauth_redirect_url)
                viewModel.A1(
                    PassportProfile.Action.HandleBindVkIdResponse(
                        silentToken = silentToken,
                        uuid = uuid,
                        redirectUrl = redirectUrl
                    )
                )
            } else {
                viewModel.A1(PassportProfile.Action.CancelBinding)
            }
        }

    val sberLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultUri = result.data?.data
            // The same rule as for ESIA applies. A successful response also carries the Sber ID
            // return URL, computed again from the context at this point.
            if (result.resultCode == Activity.RESULT_OK && resultUri != null) {
                viewModel.A1(
                    PassportProfile.Action.HandleBindSberIdResponse(
                        uri = resultUri,
                        returnUrl = getSberIdReturnUrl(context)
                    )
                )
            } else {
                viewModel.A1(PassportProfile.Action.CancelBinding)
            }
        }

    // Effects coming from the view model
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.x1()) { effect ->
        when (effect) {
            is PassportProfile.Effect.ShowSuccessMessage -> {
                notices.send(a.d(effect.message))
            }

            is PassportProfile.Effect.ShowBindSuccessDialog -> {
                // A non-null sberIdBoundSuccessText in config.remoteConfig wins. Otherwise the
                // title is the formatted string with the provider's display name from
                // resourceMapper.
                val title =
                    config.remoteConfig?.sberIdBoundSuccessText
                        ?: context.getString(
                            R.string.auth_social_account_binding_success_dialog_title,
                            resourceMapper.mapServiceProviderToStringName(effect.provider)
                        )
                sbSocialAccountDialog = SocialAccountBindingBottomSheetData(
                    title = title,
                    actionButtonText = context.getString(R.string.auth_social_account_binding_success_dialog_action)
                )
            }

            is PassportProfile.Effect.ShowBindErrorDialog -> {
                // The success and error cases share one sheet and one data holder. A later effect
                // replaces the data of a sheet that is already showing.
                sbSocialAccountDialog = SocialAccountBindingBottomSheetData(
                    title = resourceMapper.map(effect.failure),
                    actionButtonText = context.getString(R.string.auth_social_account_binding_error_dialog_action)
                )
            }

            is PassportProfile.Effect.ShowChangeEmailSuccessDialog -> {
                // Assigning non-null data is what makes the sheet appear, through the let block
                // further down.
                changeEmailSuccess = ChangeEmailSuccessBottomSheetData(
                    email = effect.email,
                    userHadEmail = effect.userHadEmail,
                    marketingAccepted = effect.marketingAccepted
                )
            }

            is PassportProfile.Effect.ShowChangePhoneSuccessDialog -> {
                changePhoneSuccess = ChangePhoneSuccessBottomSheetData(
                    phone = effect.phone
                )
            }

            is PassportProfile.Effect.ShowFailure -> {
                // Failures are split by their wrapped error. A FeatureFailure whose error is
                // ErrorContactTechnicalSupport opens the support sheet, titled with the mapped
                // failure. Every other failure becomes a notice with the same mapped text.
                val failure = effect.failure
                if (
                    failure is FeatureFailure &&
                    failure.error is ErrorContactTechnicalSupport
                ) {
                    emailTechSupport = EmailTechnicalSupportBottomSheetData(
                        title = resourceMapper.map(failure)
                    )
                } else {
                    notices.send(a.b(resourceMapper.map(failure)))
                }
            }

            is PassportProfile.Effect.ShowChangeEmailConfirmDialog -> {
                // The flag stays true until the dialog's onDismissRequest clears it. A repeated
                // effect while the dialog is open changes nothing.
                showChangeEmailConfirm = true
            }

            is PassportProfile.Effect.ShowChangePasswordConfirmDialog -> {
                showChangePasswordConfirm = true
            }

            is PassportProfile.Effect.ShowChangePhoneConfirmDialog -> {
                showChangePhoneConfirm = true
            }

            is PassportProfile.Effect.ShowUnbindSocialAccountDialog -> {
                // The provider is kept so the confirm callback can send UnbindSocialAccount for
                // the same service.
                unbindProvider = effect.serviceProvider
            }

            is PassportProfile.Effect.ShowSocialAccountDialog -> {
                openProvider = effect.serviceProvider
            }

            is PassportProfile.Effect.Finish -> onBack()

            is PassportProfile.Effect.OpenSocialAccountService -> {
                // The call can suspend, because a missing parameter leads to a send on the
                // rendezvous notice channel.
                openSocialAccountService(
                    code = effect.process,
                    context = context,
                    config = config,
                    remoteConfig = remoteConfig,
                    sberLauncher = sberLauncher,
                    notices = notices,
                    vkLauncher = vkLauncher,
                    esiaLauncher = esiaLauncher
                )
            }

            else -> showEffect(effect)
        }
    }

    // Exceptions coming from the view model
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.y1()) {
        // The exception itself is ignored. Every exception yields the same default error notice.
        notices.send(a.b(context.getString(R.string.auth_default_error)))
    }

    // Each PassportProfile.State is mapped with mapToUiState. PassportProfileUiState.Progress is
    // passed as the initial value.
    val uiState = ru.evtatia.sdk.marchcompose.extensions.b(
        viewModel.z1(),
        PassportProfileUiState.Progress
    ) { state ->
        state.mapToUiState(resourceMapper = resourceMapper, resultData = resultData)
    }.value

    val availableSocialAccounts = config.availableSocialAccounts

    PassportProfileScreen(
        uiState = uiState,
        notices = notices,
        availableSocialAccounts = availableSocialAccounts,
        onChangeEmail = {
            viewModel.A1(PassportProfile.Action.ChangeEmail)
        },
        onChangePhone = {
            viewModel.A1(PassportProfile.Action.ChangePhone)
        },
        onChangeName = {
            viewModel.A1(PassportProfile.Action.ChangeName)
        },
        onChangePassword = {
            viewModel.A1(PassportProfile.Action.ChangePassword)
        },
        onBack = onBack,
        onAccountClick = { service, linked ->
            if (linked) {
                // A linked account click starts unbinding, and an unlinked one asks to open the
                // social account dialog. The view model decides what happens next through its
                // effects.
                viewModel.A1(PassportProfile.Action.StartUnbindSocialAccount(service))
            } else {
                viewModel.A1(PassportProfile.Action.OpenSocialAccountDialog(service))
            }
        },
        onRetry = {
            if (isEmailProcess) {
                // The retry action depends on the process type fixed in config. requireNotNull
                // throws IllegalArgumentException if config.accessToken is null when retry is
                // pressed.
                viewModel.A1(PassportProfile.Action.InitEmailProcess(requireNotNull(config.accessToken)))
            } else {
                viewModel.A1(PassportProfile.Action.Init(requireNotNull(config.accessToken)))
            }
        }
    )

    // Setting the data to null removes the sheet from composition. That reset is passed as the
    // block to e together with the coroutine scope, rather than done directly in onDismiss. Each
    // sheet has its own sheet state.
    sbSocialAccountDialog?.let { state ->
        SocialAccountBindingBottomSheet(
            data = state,
            sheetState = sbSheetState,
            onDismiss = { sbSheetState.e(coroutineScope) { sbSocialAccountDialog = null } }
        )
    }
    changeEmailSuccess?.let { data ->
        ChangeEmailSuccessBottomSheet(
            data = data,
            sheetState = changeEmailSheetState,
            onDismiss = { changeEmailSheetState.e(coroutineScope) { changeEmailSuccess = null } }
        )
    }
    changePhoneSuccess?.let { data ->
        ChangePhoneSuccessBottomSheet(
            data = data,
            sheetState = changePhoneSheetState,
            onDismiss = { changePhoneSheetState.e(coroutineScope) { changePhoneSuccess = null } }
        )
    }
    // This sheet also receives the notice channel, so it can send notices of its own.
    emailTechSupport?.let { data ->
        EmailTechnicalSupportBottomSheet(
            data = data,
            sheetState = techSupportSheetState,
            notices = notices,
            onDismiss = { techSupportSheetState.e(coroutineScope) { emailTechSupport = null } }
        )
    }
    // The positive click only sends the confirm action. The flag is cleared only through
    // onDismissRequest.
    if (showChangeEmailConfirm) {
        ChangeEmailConfirmDialog(
            onPositiveClick = { viewModel.A1(PassportProfile.Action.ConfirmChangeEmail) },
            onDismissRequest = { showChangeEmailConfirm = false }
        )
    }
    if (showChangePasswordConfirm) {
        ChangePasswordConfirmDialog(
            onPositiveClick = { viewModel.A1(PassportProfile.Action.ConfirmChangePassword) },
            onDismissRequest = { showChangePasswordConfirm = false }
        )
    }
    if (showChangePhoneConfirm) {
        ChangePhoneConfirmDialog(
            onPositiveClick = { viewModel.A1(PassportProfile.Action.ConfirmChangePhone) },
            onDismissRequest = { showChangePhoneConfirm = false }
        )
    }
    // Uses the remoteConfig parameter, not config.remoteConfig. For example, a VK unbind always
    // gets the formatted string, even when sberIdUnboundDialogText is set.
    unbindProvider?.let { service ->
        UnbindSocialAccountDialog(
            text = if (service == OauthServiceProvider.SBER && remoteConfig.sberIdUnboundDialogText != null) {
                // The SBER custom text is used only when it is non-null.
                remoteConfig.sberIdUnboundDialogText
            } else {
                stringResource(
                    id = R.string.auth_unbind_social_account_dialog_title,
                    resourceMapper.mapServiceProviderToStringName(service)
                )
            },
            onConfirm = { viewModel.A1(PassportProfile.Action.UnbindSocialAccount(service)) },
            onDismiss = { unbindProvider = null }
        )
    }
    // Confirming sends StartBindingSocialAccount for the stored provider. Clearing openProvider on
    // dismiss removes the dialog.
    openProvider?.let { service ->
        OpenSocialAccountDialog(
            provider = service,
            onPositiveClick = { viewModel.A1(PassportProfile.Action.StartBindingSocialAccount(service)) },
            onDismissRequest = { openProvider = null }
        )
    }
}

/**
 * Builds the ESIA intent from the context, the config and the parameters, then launches it through
 * the launcher. Its result is handled by the esiaLauncher callback above.
 */
private suspend fun openEsia(
    context: Context,
    config: Config,
    launcher: ActivityResultLauncher<Intent>,
    notices: Channel<a>,
    parameters: EsiaOauthCodeParameters?,
) {
    // Null parameters mean nothing is launched. The user gets the default error notice instead.
    if (parameters != null) {
        val intent = EsiaActivity.createIntent(
            context = context,
            config = config,
            parameters = parameters
        )
        launcher.launch(intent)
    } else {
        showErrorMessage(notices, context)
    }
}

/**
 * Needs two values before it launches. One is the parameters; the other is a return URL from
 * getSberIdReturnUrl. If either is null, only the default error notice is sent.
 */
private suspend fun openSbol(
    context: Context,
    config: Config,
    remoteConfig: RemoteConfig,
    launcher: ActivityResultLauncher<Intent>,
    notices: Channel<a>,
    parameters: SberOauthCodeParameters?
) {
    val returnUrl = getSberIdReturnUrl(context)

    // For example, valid SberOauthCodeParameters with a null return URL still end in the error
    // notice, not in a launch.
    if (parameters != null && returnUrl != null) {
        val intent = SberIdActivity.createIntent(
            context = context,
            config = config,
            parameters = parameters,
            sberIdReturnUrl = returnUrl,
            openSberIdDialogText = remoteConfig.openSberIdDialogText
        )
        launcher.launch(intent)
    } else {
        showErrorMessage(notices, context)
    }
}

/**
 * Non-null parameters only gate the launch here. The intent is built from the context and config
 * alone.
 */
private suspend fun openVk(
    context: Context,
    config: Config,
    launcher: ActivityResultLauncher<Intent>,
    notices: Channel<a>,
    parameters: VkOauthCodeParameters?,
) {
    if (parameters != null) {
        val intent = VkIdActivity.createIntent(
            context = context,
            config = config
        )
        launcher.launch(intent)
    } else {
        showErrorMessage(notices, context)
    }
}

/**
 * Picks the opener by code.oauthService. Each opener gets its matching launcher and its parameters
 * cast with as?.
 */
private suspend fun openSocialAccountService(
    code: ConnectSocialAccountEnterOAuthCode,
    context: Context,
    config: Config,
    remoteConfig: RemoteConfig,
    sberLauncher: ActivityResultLauncher<Intent>,
    notices: Channel<a>,
    vkLauncher: ActivityResultLauncher<Intent>,
    esiaLauncher: ActivityResultLauncher<Intent>
) {
    // Because of the safe cast, parameters of the wrong type become null, which leads to the error
    // notice. For example, SBER with VkOauthCodeParameters ends in the default error. Providers
    // other than these three fall into the else branch and do nothing.
    when (code.oauthService) {
        OauthServiceProvider.SBER -> openSbol(
            context = context,
            config = config,
            remoteConfig = remoteConfig,
            launcher = sberLauncher,
            notices = notices,
            parameters = code.oauthCodeParameters as? SberOauthCodeParameters
        )

        OauthServiceProvider.VK -> openVk(
            context = context,
            config = config,
            launcher = vkLauncher,
            notices = notices,
            parameters = code.oauthCodeParameters as? VkOauthCodeParameters
        )

        OauthServiceProvider.ESIA -> openEsia(
            context = context,
            config = config,
            launcher = esiaLauncher,
            notices = notices,
            parameters = code.oauthCodeParameters as? EsiaOauthCodeParameters
        )

        else -> Unit
    }
}

/**
 * Shared fallback for the three openers when their input is missing. It suspends for as long as
 * the notice channel send does.
 */
private suspend fun showErrorMessage(
    notices: Channel<a>,
    context: Context
) {
    // The same default error string is used for exceptions from the view model in the controller.
    notices.noticeError(context.getString(R.string.auth_default_error))
}
