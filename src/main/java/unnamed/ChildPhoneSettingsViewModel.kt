/*
 * Backs a child's phone settings screen by holding a ChildPhoneSettingsState in a StateFlow and
 * short-lived toast events in a SharedFlow. UI events enter through onEvent and are routed to
 * navigation, analytics or toggle handlers. The low-battery ("BL") and zone-event ("SZ") toggles
 * call the repository in a coroutine, store the flag locally and rebuild state, and
 * ChangeToggleErrorHandler handles failures. The map-helper row follows an Rx stream from the
 * pinguinator interactor. isLoading is set before each remote change and cleared by
 * updateSettingsState or by the error paths.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import io.reactivex.schedulers.Schedulers
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.classes.isNotificationEnabled
import org.nordatra.app.classes.setNotificationEnabled
import org.nordatra.app.newarch.service.pinguinator.PenguinResult
import org.nordatra.app.newarch.service.pinguinator.PinguinatorInteractor
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.network.NetworkUtils
import org.nordatra.strings.R
import unnamed.ChildPhoneStates.LowBatteryState
import unnamed.ChildPhoneStates.MapHelper
import unnamed.ChildPhoneStates.ZoneEventsState
import unnamed.ScreenEvent2.OnBackClick
import unnamed.ScreenEvent2.OnLowBatteryClick
import unnamed.ScreenEvent2.OnMapHelperClick
import unnamed.ScreenEvent2.OnNameClick
import unnamed.ScreenEvent2.OnParentListClick
import unnamed.ScreenEvent2.OnPhoneClick
import unnamed.ScreenEvent2.OnRemoveChild
import unnamed.ScreenEvent2.OnUpdateScreen
import unnamed.ScreenEvent2.OnZoneEventsClick

/**
 * childPhoneHelper is a plain constructor parameter, not a property; it is read once to seed the
 * phone number and is not kept.
 */
class ChildPhoneSettingsViewModel(
    private val analyticsTracker: AnalyticsTracker,
    private val childrenUtils: ChildRepository2,
    private val router: ChildSettingsRouter,
    private val parentListStarter: Startable2,
    private val resourcesProvider: ResourcesProvider,
    private val pinguinatorInteractor: PinguinatorInteractor,
    private val config: AppConfig,
    private val repository: ChildSettingsRepository,
    childPhoneHelper: ChildPhoneHelper,
    private val notificationSettingsExperiment: NotificationSettingsGate,
) : BaseViewModel() {

    /**
     * The initial state is built during construction from the child repository and the stored
     * notification flags, so the create*State helpers run before init. A null phone number becomes
     * an empty string.
     */
    private val mutableState = MutableStateFlow(
        ChildPhoneSettingsState(
            name = childrenUtils.getChild().name,
            phone = childPhoneHelper.getPhoneNumber().orEmpty(),
            lowBatteryState = createLowBatteryState(),
            zoneEventsState = createZoneEventsState(),
        )
    )
    val state = mutableState.asStateFlow()

    /**
     * Events are nullable: a ShowToast is followed by null. There is no replay, so a collector
     * that subscribes after an emission misses it.
     */
    private val mutableToastFlow = MutableSharedFlow<ToastEvent?>()
    val events = mutableToastFlow.asSharedFlow()

    /**
     * This is installed as the exception handler for changeToggle's coroutine. On failure it
     * rebuilds both toggles from the stored flags, which puts the switch back and clears
     * isLoading, and then shows an error toast. An IOException while offline gives the network
     * error string; an IOException while online, or any other exception, gives the server error
     * string.
     */
    private class ChangeToggleErrorHandler(
        private val viewModel: ChildPhoneSettingsViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.updateSettingsState()
            val stringId = when (exception) {
                is IOException -> if (!NetworkUtils.isOnline()) {
                    R.string.app_error_network
                } else {
                    R.string.app_error_server
                }
                else -> R.string.app_error_server
            }
            viewModel.emitToastAction(viewModel.resourcesProvider.getString(stringId))
        }
    }

    /**
     * The pinguinator stream is observed only when the gate reports notifications as not enabled.
     * Otherwise mapHelper keeps its default from ChildPhoneSettingsState.
     */
    init {
        if (!notificationSettingsExperiment.isNotificationsEnabled()) {
            observePinguinator()
        }
    }

    /**
     * This is the single entry point for UI events. Branches return different things, such as Unit
     * or the Job from changeToggle, so the result type is Any.
     */
    fun onEvent(event: ScreenEvent2): Any = when (event) {
        OnUpdateScreen -> onNameUpdated()
        OnPhoneClick -> onPhoneClick()
        OnNameClick -> router.openNameEditor(true)
        OnBackClick -> router.back()
        OnParentListClick -> parentListStarter.start()
        OnRemoveChild -> removeChild()
        is OnMapHelperClick -> togglePinguinator(event.isChecked)
        is OnLowBatteryClick -> changeToggle(
            pushType = "BL",
            isChecked = event.isChecked
        )
        is OnZoneEventsClick -> changeToggle(
            pushType = "SZ",
            isChecked = event.isChecked
        )
    }

    /**
     * This runs in viewModelScope under ChangeToggleErrorHandler. For example, turning low battery
     * on when the stored "BL" flag is already true returns at once, with no loading state and no
     * repository call.
     */
    private fun changeToggle(pushType: String, isChecked: Boolean) = viewModelScope.launch(
        ChangeToggleErrorHandler(this)
    ) {
        if (isChecked == isNotificationEnabled(childrenUtils.getName(), pushType)) {
            return@launch
        }
        // Loading is shown only once a real change is needed.
        showLoading()
        if (isChecked) {
            repository.enableNotification(pushType, childrenUtils.getName())
        } else {
            repository.disableNotification(pushType, childrenUtils.getName())
        }
        // The local flag is written only after the repository call returns. If that call throws,
        // the old value stays and the handler redraws the previous state.
        setNotificationEnabled(childrenUtils.getName(), pushType, isChecked)
        // This also clears the isLoading set above before the success toast is shown.
        updateSettingsState()
        emitToastAction(resourcesProvider.getString(R.string.wsettings_60))
    }

    /**
     * It launches its own coroutine so the caller is not suspended. The toast event is followed by
     * a null after 500 ms.
     */
    private fun emitToastAction(message: String) {
        viewModelScope.launch {
            mutableToastFlow.emit(ToastEvent.ShowToast(message))
            delay(500)
            // Null clears the shown toast
            mutableToastFlow.emit(null)
        }
    }

    /**
     * isClickable is the inverse of the gate, so the row is read-only while the gate reports
     * notifications as enabled.
     */
    private fun createLowBatteryState(): LowBatteryState {
        return LowBatteryState(
            isChecked = isNotificationEnabled(
                childName = childrenUtils.getName(),
                pushType = "BL"
            ),
            isClickable = !notificationSettingsExperiment.isNotificationsEnabled(),
        )
    }

    private fun createZoneEventsState(): ZoneEventsState {
        return ZoneEventsState(
            isChecked = isNotificationEnabled(
                childName = childrenUtils.getName(),
                pushType = "SZ"
            ),
            isClickable = !notificationSettingsExperiment.isNotificationsEnabled(),
        )
    }

    /**
     * Rebuilds both toggle rows from the stored flags and clears isLoading. Name, phone and
     * mapHelper are carried over unchanged by copy.
     */
    private fun updateSettingsState() {
        mutableState.value = state.value.copy(
            zoneEventsState = createZoneEventsState(),
            lowBatteryState = createLowBatteryState(),
            isLoading = false
        )
    }

    /**
     * Converts the Rx stream to a Flow. An Available result enables the row, with checked meaning
     * penguin.enabled == 1 and a label built from the app name. Any other result disables the row.
     */
    private fun observePinguinator() {
        pinguinatorInteractor.observeResult()
            .asFlow()
            .onEach { result ->
                when (result) {
                    is PenguinResult.Available -> {
                        // This local snapshot shadows the state property for the copy below.
                        val state = state.value
                        val childName = resourcesProvider.getString(
                            R.string.pingo_settings_name_v2,
                            config.getAppName()
                        )
                        val isChecked = result.penguin.enabled == 1
                        mutableState.value = state.copy(
                            mapHelper = MapHelper(
                                isEnabled = true,
                                isChecked = isChecked,
                                name = childName
                            )
                        )
                    }
                    else -> {
                        mutableState.value = state.value.copy(
                            mapHelper = MapHelper(
                                isEnabled = false
                            )
                        )
                    }
                }
            }
            .launchIn(viewModelScope, Dispatchers.Default)
    }

    /**
     * Loading is set before the Rx call, which is subscribed on the io scheduler. On success,
     * mapHelper is not changed here; only loading is cleared and the switch is logged.
     */
    private fun togglePinguinator(isChecked: Boolean) {
        showLoading()

        pinguinatorInteractor.updateEnabled(isChecked)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { onPinguinatorToggled(isChecked) },
                {
                    // On error, the switch is reset to the interactor's current enabled value and
                    // loading is cleared in the same copy.
                    mutableState.value = state.value.copy(
                        mapHelper = state.value.mapHelper.copy(isChecked = pinguinatorInteractor.isPinguinatorEnabled()),
                        isLoading = false
                    )
                }
            )
    }

    private fun onPinguinatorToggled(isChecked: Boolean) {
        updateSettingsState()
        // Logs the new switch position as setting_switch 1 for on or 0 for off.
        trackEvent(
            action = "pingo_setting_switch",
            data = mapOf(
                "setting_switch" to (if (isChecked) 1 else 0)
            )
        )
    }

    private fun onPhoneClick() {
        trackEvent(
            action = "child_settings_set_calling_screen",
            data = emptyMap()
        )
        router.openCallingScreen()
    }

    private fun removeChild() {
        // Sends the child's name with the event before the confirmation dialog opens.
        analyticsTracker.trackString(
            action = "ask_child_remove",
            additionalData = childrenUtils.getName(),
            addLocaleData = false,
            unique = false
        )
        router.openRemoveDialog()
    }

    /**
     * Rereads the name from the repository, for example after the name editor has changed it.
     */
    private fun onNameUpdated() {
        mutableState.value = state.value.copy(name = childrenUtils.getChild().name)
    }

    private fun showLoading() {
        mutableState.value = state.value.copy(isLoading = true)
    }

    /**
     * Shared wrapper that sends map analytics with locale data off and non-unique tracking.
     */
    private fun trackEvent(
        action: String,
        data: Map<String, Any>
    ) {
        analyticsTracker.trackMap(
            action = action,
            additionalData = data,
            addLocaleData = false,
            unique = false
        )
    }
}
