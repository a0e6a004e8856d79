/*
 * Shows the phone-entry screen from the view model's state, which mapToUiState turns into a
 * PhoneEnterUiState. User actions go back to the view model as PhoneEnter.Action values. Local
 * Compose flags choose which overlays show on top of the screen: the country sheet, the support
 * sheet, the expiry dialog and the wait-confirmation sheet. Country, expiry and error effects set
 * those flags here, and every other effect goes to showEffect.
 */
package ru.evtatia.sdk.auth.phone.enter.presentation

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheet
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailTechnicalSupportBottomSheetData
import ru.evtatia.sdk.auth.phone.countries.impl.PhoneCountriesViewModelFactory
import ru.evtatia.sdk.auth.phone.countries.presentation.PhoneCountriesBottomSheet
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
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
fun PhoneEnterController(
    viewModel: i<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>,
    config: Config?,
    processType: ProcessType,
    processId: String,
    time: OffsetDateTime?,
    status: OauthResult.OauthLinkStatus?,
    phoneCountries: List<CountryCallingCode>,
    resourceMapper: ResourceMapper,
    showEffect: (PhoneEnter.Effect) -> Unit,
    onBack: () -> Unit
) {

    // Used to read the default error text and the password-recovery title from resources.
    val context: Context = LocalContext.current
    // One channel carries notices for the screen, for error handling and for the support sheet; a
    // send waits until the screen takes the notice.
    val notice: Channel<a> = remember { Channel() }
    // Passed with each sheet state to the close calls below, whose blocks clear the matching flag.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Only this flag uses rememberSaveable, so the expiry dialog survives activity recreation,
    // while the other overlays fall back to closed.
    var expireDialog: Boolean by rememberSaveable { mutableStateOf(false) }

    // Set by the ShowCountries effect and cleared by both the select and close callbacks of the
    // country sheet.
    var phoneCountriesDialog: Boolean by remember { mutableStateOf(false) }

    // A non-null value shows the support sheet. onForgot sets it with the recovery title, and
    // dismissing the sheet sets it back to null.
    var technicalSupportDialog: EmailTechnicalSupportBottomSheetData? by
        remember { mutableStateOf(null) }

    // Only the handleFailure callback in the ShowError branch sets this, so the sheet opens only
    // from a failure.
    var waitConfirmationBottomSheetData: WaitConfirmationBottomSheetData? by
        remember { mutableStateOf(null) }

    // Starts as the first country, or null for an empty list. The remember has no key, so a new
    // phoneCountries list does not reset it.
    var selectedCountry: CountryCallingCode? by remember { mutableStateOf(phoneCountries.firstOrNull()) }

    val modalPhoneCountriesState: SheetState = rememberModalBottomSheetState()

    val modalEmailBottomSheetState: SheetState = rememberModalBottomSheetState()

    val modalWaitConfirmationState: SheetState = rememberModalBottomSheetState()

    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.x1()) { effect ->
        when (effect) {
            is PhoneEnter.Effect.ShowCountries -> {
                phoneCountriesDialog = true
                // The sheet receives this value as its selectedCountry, so the effect decides the
                // preselection rather than the earlier local choice.
                selectedCountry = effect.selectedCountry
            }
            is PhoneEnter.Effect.ShowExpireDialog -> {
                expireDialog = true
            }
            is PhoneEnter.Effect.ShowError -> {
                val failure = effect.failure
                // An expired process skips handleFailure: a FeatureFailure whose error is
                // ProcessExpired opens the expiry dialog and sends nothing to notice.
                if (failure is FeatureFailure && failure.error is RegistrationProcessError.ProcessExpired) {
                    expireDialog = true
                } else {
                    // Every other failure goes through handleFailure with the channel and mapper.
                    // A value passed to its callback is wrapped in
                    // WaitConfirmationBottomSheetData, which opens the sheet further down.
                    handleFailure(notice, failure, resourceMapper) {
                        waitConfirmationBottomSheetData = WaitConfirmationBottomSheetData(it)
                    }
                }
            }
            else -> showEffect(effect)
        }
    }

    // The block ignores its argument and always sends the same default error text through notice.
    ru.evtatia.sdk.marchcompose.extensions.a.a(viewModel.y1()) {
        notice.send(a.b(context.getString(R.string.auth_default_error)))
    }

    // Holds PreLoad until the first value arrives, then holds mapToUiState of each value.
    val uiState by ru.evtatia.sdk.marchcompose.extensions.b(
        viewModel.z1(),
        PhoneEnterUiState.PreLoad
    ) { mapToUiState(it) }

    // countriesVisible is false for an empty phoneCountries list. Each edit sends CheckExpiration
    // with the process type, id, time and the new value.
    PhoneEnterScreen(
        state = uiState,
        notice = notice,
        config = config,
        processType = processType,
        status = status,
        countriesVisible = phoneCountries.isNotEmpty(),
        onBack = onBack,
        onOpenContries = {
            viewModel.A1(PhoneEnter.Action.ShowCountries)
        },
        onValueChanged = {
            viewModel.A1(
                PhoneEnter.Action.CheckExpiration(
                    processType,
                    processId,
                    time,
                    it
                )
            )
        },
        onForgot = {
            technicalSupportDialog = EmailTechnicalSupportBottomSheetData(
                context.getString(R.string.auth_password_recovery_dialog_title)
            )
        },
        onProceedIdentificationWay = {
            viewModel.A1(PhoneEnter.Action.OpenIdentificationInfo)
        }
    )

    // requireNotNull throws IllegalArgumentException if selectedCountry is null, for example when
    // ShowCountries carried no country or the list was empty.
    if (phoneCountriesDialog) {
        PhoneCountriesBottomSheet(
            viewModel = PhoneCountriesViewModelFactory(
                phoneCountries
            ),
            phoneCountries = phoneCountries,
            selectedCountry = requireNotNull(selectedCountry),
            selectCountry = { newCountry ->
                modalPhoneCountriesState.e(coroutineScope) {
                    // Selecting and closing both clear the flag first, then notify the view model:
                    // SelectCountry carries the picked country, while CloseDialog carries nothing.
                    phoneCountriesDialog = false
                    viewModel.A1(PhoneEnter.Action.SelectCountry(newCountry))
                }
            },
            sheetState = modalPhoneCountriesState,
            onClose = {
                modalPhoneCountriesState.e(coroutineScope) {
                    phoneCountriesDialog = false
                    viewModel.A1(PhoneEnter.Action.CloseDialog)
                }
            }
        )
    }

    // The support sheet is given the same notice channel as the screen.
    if (technicalSupportDialog != null) {
        EmailTechnicalSupportBottomSheet(
            data = technicalSupportDialog!!,
            sheetState = modalEmailBottomSheetState,
            notices = notice,
            onDismiss = {
                modalEmailBottomSheetState.e(coroutineScope) {
                    technicalSupportDialog = null
                }
            }
        )
    }

    if (expireDialog) {
        // The first callback only sends RestartProcess and leaves the flag set. The second only
        // clears the flag.
        ExpireDialog(resourceMapper, processType, {
            viewModel.A1(PhoneEnter.Action.RestartProcess)
        }, {
            expireDialog = false
        })
    }

    if (waitConfirmationBottomSheetData != null) {
        WaitConfirmationBottomSheet(
            data = waitConfirmationBottomSheetData!!,
            sheetState = modalWaitConfirmationState,
            hide = {
                modalWaitConfirmationState.e(coroutineScope) {
                    // Clearing the data removes the sheet until handleFailure supplies a new
                    // value.
                    waitConfirmationBottomSheetData = null
                }
            }
        )
    }
}
