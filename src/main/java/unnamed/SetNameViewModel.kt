/*
 * Drives a name-entry dialog. Each edit enables Save for a non-empty name and clears the error. On
 * save, the name is checked with safeZoneInteractor.isNameTaken. A taken name shows the error, and
 * a free one sends a one-shot SaveSuccess through the channel. paywallNOpenInteractor is enabled
 * in init and disabled in onCleared, so it stays on for this view model's lifetime.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker

class SetNameViewModel(
    private val childId: String,
    private val dispatcher: CoroutineDispatcher,
    private val safeZoneInteractor: SafeZoneInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallNOpenInteractor: PaywallNOpenInteractor
) : ViewModel() {

    private val mutableState = MutableStateFlow(SetNameState(isSaveEnable = false, isShowError = false))
    val state: StateFlow<SetNameState> = mutableState.asStateFlow()

    /**
     * Buffered, so a SaveSuccess sent while the dialog is stopped waits for it to start again.
     */
    private val mutableEffect = Channel<SetNameEffect>(Channel.BUFFERED)
    val effect: Flow<SetNameEffect> = mutableEffect.receiveAsFlow()

    init {
        paywallNOpenInteractor.isEnabled = true
    }

    fun trackCreateSetNameEvent() {
        analyticsTracker.logEvent("zones_place_create_set_name", true)
    }

    fun onNameChanged(name: String) {
        viewModelScope.launch {
            // Every edit resets isShowError, so the error shows only until the user types again.
            mutableState.emit(SetNameState(isSaveEnable = name.isNotEmpty(), isShowError = false))
        }
    }

    fun onSaveClick(isCreate: Boolean, name: String) {
        if (isCreate) {
            analyticsTracker.logEvent("zones_place_create_click", true)
        }
        // The taken check runs on the injected dispatcher rather than the default dispatcher of
        // viewModelScope.
        viewModelScope.launch(dispatcher) {
            // The name is checked as typed, but the effect carries it trimmed. For example, " Home
            // " is checked as is and saved as "Home".
            if (safeZoneInteractor.isNameTaken(childId, name)) {
                mutableState.emit(SetNameState(isSaveEnable = name.isNotEmpty(), isShowError = true))
            } else {
                mutableEffect.send(SetNameEffect.SaveSuccess(name.trim()))
            }
        }
    }


    override fun onCleared() {
        paywallNOpenInteractor.isEnabled = false
    }
}
