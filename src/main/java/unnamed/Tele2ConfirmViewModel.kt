package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.support.operators.tele2.screens.failure.Tele2FailureContext

data class Tele2ConfirmUiState(
    val code: String = "",
    val isConfirmEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isResendAvailable: Boolean = false,
    val secondsLeft: Int = 0,
    val link: String? = null,
)

/**
 * The Tele2 code input: the SMS code connects the tariff (the success screen); a wrong code marks the
 * input, another refusal opens the failure screen. A new code may be asked for once the countdown ends.
 */
class Tele2ConfirmViewModel(
    private val coordinator: OperatorsCoordinator,
    private val repository: Tele2Repository,
) : ViewModel() {

    private val state = MutableStateFlow(Tele2ConfirmUiState(link = repository.offerLink))
    private var countdownJob: Job? = null

    fun uiState(): StateFlow<Tele2ConfirmUiState> = state.asStateFlow()

    fun start() {
        countdownJob = viewModelScope.launch {
            repository.countdown.collect { seconds ->
                state.value = state.value.copy(secondsLeft = seconds, isResendAvailable = seconds == 0)
            }
        }
    }

    fun stop() {
        countdownJob?.cancel()
    }

    private fun failed(step: String) = CoroutineExceptionHandler { _, throwable ->
        state.value = state.value.copy(isLoading = false, isConfirmEnabled = true)
        coordinator.openTele2Failure(Tele2FailureContext(step, throwable.message.orEmpty()))
    }

    fun handleAction(action: Tele2ConfirmAction) {
        when (action) {
            is Tele2ConfirmAction.CodeChanged ->
                state.value = state.value.copy(code = action.code, isConfirmEnabled = action.finished, isError = false)
            Tele2ConfirmAction.ConfirmClicked -> {
                val code = state.value.code
                state.value = state.value.copy(isLoading = true, isConfirmEnabled = false)
                viewModelScope.launch(failed(STEP_CONFIRM)) {
                    val connected = repository.confirm(code)
                    state.value = state.value.copy(isLoading = false, isError = !connected, isConfirmEnabled = !connected)
                    if (connected) coordinator.openTele2Success()
                }
            }
            Tele2ConfirmAction.ResendClicked -> viewModelScope.launch(failed(STEP_SEND_CODE)) { repository.sendCode() }
            Tele2ConfirmAction.BackClicked -> coordinator.back()
            Tele2ConfirmAction.HelpClicked -> coordinator.openContactUs()
            Tele2ConfirmAction.LinkClicked -> state.value.link?.let(coordinator::openLink)
        }
    }

    private companion object {
        const val STEP_CONFIRM = "tele2_confirm"
        const val STEP_SEND_CODE = "tele2_send_code"
    }
}
