/*
 * Drives a popup-based flow for adding a child or joining a family, over either a map or an image
 * background. UI events enter through obtainEvent, and each is routed to a private handler that
 * updates the single PersonalisationState flow, mostly by switching which popup is shown. The
 * email path finds or reloads the user and checks the typed email. It then either requests an auth
 * code and opens the email screen, or moves on to device selection. Failures put an error palette
 * and message on the email popup. Picking phone or watch clears the popup and emits a
 * ConnectionFlow on actions.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.strings.R
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.navigation.NavigatorHolder
import unnamed.RootItem.Email as EmailItem
import unnamed.RootItem.Empty as EmptyItem
import unnamed.RootItem.GadgetType as GadgetTypeItem
import unnamed.RootItem.NewOrFamily as NewOrFamilyItem

internal class PersonalisationViewModel(
    private val router: EmailVerificationView,
    private val pageProvider: PersonalisationPreferences,
    private val navigatorHolder: NavigatorHolder,
    private val authenticationInteractor: AuthenticationInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val userProvider: UserProvider,
    private val uidProvider: UidProvider,
    private val mapTileProvider: MapTileSettings,
    private val locationProvider: LocationProvider,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Read from the SavedStateHandle. setEmail writes the email here, and the continue and code
     * steps read it back.
     */
    private val arguments: PersonalisationArgs by savedStateHandle.savedArguments(PersonalisationArgs())

    /**
     * Has no replay. An action emitted while nothing collects is dropped, and ResetAction emits
     * null to clear the last action.
     */
    val actions: MutableSharedFlow<ConnectionFlow?> = MutableSharedFlow()

    private val mutableState: MutableStateFlow<PersonalisationState> = MutableStateFlow(
        PersonalisationState(
            mapMode = when {
                // The background mode is chosen only here, at construction: Map if location
                // permission is already granted, otherwise Image.
                locationProvider.hasPermission() -> PersonalisationType.Map
                else -> PersonalisationType.Image
            }
        )
    )
    val state: StateFlow<PersonalisationState> = mutableState.asStateFlow()

    /**
     * Single entry point for UI events. Each case maps to exactly one handler below.
     */
    val obtainEvent: (PopupEvent) -> Unit = { event ->
        when (event) {
            is PopupEvent.OnCreate -> checkLocation(event.currentPopup)
            PopupEvent.OnAddChildClick -> connectChild()
            PopupEvent.OnFamilyConnectionClick -> connectToFamily()
            PopupEvent.OnLocationShown -> centerMap()
            is PopupEvent.OnEmailChanged -> setEmail(event.email)
            is PopupEvent.OnBackClick -> handleAddChild(event.model)
            PopupEvent.OnEmailContinueClick -> onEmailContinueClick()
            PopupEvent.ResetAction -> sendAction(null)
            PopupEvent.OnEmailSkipClick -> onSelectDeviceNext()
            PopupEvent.OnTypePhoneClick -> connectPhone()
            PopupEvent.OnTypeWatchClick -> connectWatch()
        }
    }

    /**
     * Clears the popup before emitting. This runs in a coroutine because emit suspends.
     */
    private fun sendAction(action: ConnectionFlow?) = viewModelScope.launch {
        mutableState.value = mutableState.value.copy(popup = EmptyItem)
        actions.emit(action)
    }

    private fun showSelectDevicePopup() {
        analyticsTracker.trackEvent("pingo_select_device_popup_shown")
        mutableState.value = mutableState.value.copy(
            popup = GadgetTypeItem(),
            isLoading = false,
            colorPalette = null
        )
    }

    private fun handleError(throwable: Throwable) {
        // An IOException gives the Hot palette and the no-internet text. Any other error gives
        // Chilly and the common text. Either way, the email popup returns and loading stops.
        val (palette, messageRes) = if (throwable is IOException) {
            ColorPalette.Hot() to R.string.authentication_error_no_internet
        } else {
            ColorPalette.Chilly() to R.string.authentication_error_common
        }
        mutableState.value = mutableState.value.copy(
            popup = EmailItem(),
            isLoading = false,
            colorPalette = palette,
            messageRes = messageRes
        )
    }

    private fun connectChild() {
        analyticsTracker.trackEvent("connect_child")
        // shouldAskEmail chooses between the email popup and device selection, and each choice
        // logs its own shown event.
        val popup = if (pageProvider.shouldAskEmail()) {
            analyticsTracker.trackEvent("pingo_ask_email_popup_shown")
            EmailItem()
        } else {
            analyticsTracker.trackEvent("pingo_select_device_popup_shown")
            GadgetTypeItem()
        }
        mutableState.value = mutableState.value.copy(popup = popup)
    }

    private fun handleAddChild(model: RootItem) {
        // Back from the new-or-family popup calls finish on the navigator, if there is one. Back
        // from any other popup returns to new-or-family.
        if (model is NewOrFamilyItem) {
            navigatorHolder.navigator?.finish()
        } else {
            analyticsTracker.trackEvent("pingo_add_child_popup_shown", mapOf("geo" to "??"))
            mutableState.value = mutableState.value.copy(popup = NewOrFamilyItem())
        }
    }

    private fun checkLocation(model: RootItem) {
        // Tile preload and Google tiles are set on every OnCreate, before the permission check.
        mapTileProvider.setPreloadEnabled(true)
        mapTileProvider.setTile(MapProvider.GOOGLE)
        val hasPermission = locationProvider.hasPermission()
        analyticsTracker.trackEvent("pingo_add_child_popup_shown", mapOf("geo" to hasPermission))
        // Without permission nothing more happens here, so the popup is left as it was.
        if (hasPermission) {
            val isEnabled = locationProvider.isEnabled()
            if (isEnabled) {
                // With location services on, the popup is cleared at once while the fix is
                // awaited.
                mutableState.value = mutableState.value.copy(popup = EmptyItem)
            }
            locationProvider.requestLocation { point ->
                mutableState.value = mutableState.value.copy(
                    popup = if (isEnabled && model == EmptyItem) {
                        NewOrFamilyItem()
                    } else {
                        EmptyItem
                    },
                    location = MapPoint(
                        latitude = point.latitude,
                        longitude = point.longitude
                    )
                )
            }
        }
    }

    private fun setEmail(email: String) {
        arguments.updateEmail(email)
    }

    private fun onEmailContinueClick() {
        viewModelScope.launch {
            analyticsTracker.trackEvent(
                "input_email",
                mapOf("event" to arguments.email)
            )
            // Saved before the user lookup, so the email is stored even if later steps fail.
            pageProvider.saveEmail(arguments.email)
            mutableState.value = mutableState.value.copy(
                popup = EmptyItem,
                isLoading = true,
                colorPalette = null
            )
            // The cached user is tried first. A failed reload becomes null.
            val user = userProvider.get() ?: authenticationInteractor.reloadUser("personalisation").getOrNull()

            if (user == null) {
                // Because this is an IOException, a missing user shows the no-internet message.
                handleError(IOException("User must be registered by nothing"))
                return@launch
            }

            val emailResult = authenticationInteractor.getEmailStatus(arguments.email)
            if (emailResult.isSuccess) {
                val checkResult = emailResult.getOrNull()
                // A Taken email leads to the code request. Any other successful result goes to
                // device selection.
                if (checkResult == EmailCheckResult.Taken) {
                    requestCode()
                } else {
                    showSelectDevicePopup()
                }
            }
            // A Result is either success or failure, so this branch and the one above never both
            // run.
            emailResult.exceptionOrNull()?.let { throwable ->
                handleError(throwable)
            }
        }
    }

    /**
     * On success, opens the email screen with a callback that restores the email popup and stops
     * loading. On failure, the error popup is shown.
     */
    private suspend fun requestCode(): Result<Boolean> {
        val result = authenticationInteractor.requestAuthCodeToEmail(
            email = arguments.email,
            deviceUid = uidProvider.getUid()
        )
        if (result.isSuccess) {
            router.showEmailScreen(this.arguments.email) {
                mutableState.value = mutableState.value.copy(popup = EmailItem(), isLoading = false)
            }
        }
        result.exceptionOrNull()?.let { throwable ->
            handleError(throwable)
        }
        return result
    }

    private fun onSelectDeviceNext() {
        // The skip path calls saveEmail without the typed email, then goes straight to device
        // selection.
        pageProvider.saveEmail()
        analyticsTracker.trackEvent("pingo_ask_email_popup_click_next")
        analyticsTracker.trackEvent("pingo_select_device_popup_shown")
        mutableState.value = mutableState.value.copy(popup = GadgetTypeItem())
    }

    private fun connectToFamily() {
        analyticsTracker.trackEvent("connect_to_family")
        // Leaves through the router instead of emitting an action.
        router.close()
    }

    private fun centerMap() {
        // With no fix yet, location stays null. Otherwise the same point is marked centered. The
        // popup is cleared either way.
        val location = mutableState.value.location?.copy(isCentered = true)
        mutableState.value = mutableState.value.copy(
            popup = EmptyItem,
            location = location
        )
    }

    private fun connectPhone() {
        analyticsTracker.trackEvent("connect_phone")
        // Like connectWatch, this closes the popup through sendAction and emits the chosen device
        // type.
        sendAction(ConnectionFlow.OpenConnectionFlow(device = ConnectTypeListener.ConnectType.Phone))
    }

    private fun connectWatch() {
        analyticsTracker.trackEvent("connect_watch")
        sendAction(ConnectionFlow.OpenConnectionFlow(device = ConnectTypeListener.ConnectType.Watch))
    }

}
