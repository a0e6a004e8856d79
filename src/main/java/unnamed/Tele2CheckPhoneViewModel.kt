package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.support.operators.tele2.R
import org.nordatra.support.operators.tele2.screens.failure.Tele2FailureContext

/** The Tele2 check: the SIM's number and the offer's terms as the backend gives them. */
data class Tele2CheckPhoneState(
    val title: String = "",
    val showLoading: Boolean = false,
    val message: String? = null,
)

/**
 * The Tele2 phone check: the backend tells the SIM's number and the offer's terms; connecting sends
 * a code to the number and opens its input. A number the backend refuses, or a failed call, opens
 * the failure screen.
 */
class Tele2CheckPhoneViewModel(
    private val coordinator: OperatorsCoordinator,
    private val repository: Tele2Repository,
    private val resourcesProvider: ResourcesProvider,
) : ViewModel() {

    private val mutableState = MutableStateFlow(Tele2CheckPhoneState())

    fun state(): StateFlow<Tele2CheckPhoneState> = mutableState.asStateFlow()

    private fun failed(step: String) = CoroutineExceptionHandler { _, throwable ->
        mutableState.value = mutableState.value.copy(showLoading = false)
        coordinator.openTele2Failure(Tele2FailureContext(step, throwable.message.orEmpty()))
    }

    fun start() {
        val phone = repository.phone
        if (phone != null) {
            show(phone)
            return
        }
        mutableState.value = mutableState.value.copy(showLoading = true)
        viewModelScope.launch(failed(STEP_CHECK)) {
            repository.check()
            show(repository.phone.orEmpty())
        }
    }

    private fun show(phone: String) {
        mutableState.value = Tele2CheckPhoneState(
            title = resourcesProvider.getString(R.string.tele2_check_phone_title, phone),
            message = repository.offerLink,
        )
    }

    fun stop() = Unit

    fun dispatch(action: Tele2CheckPhoneAction) {
        when (action) {
            Tele2CheckPhoneAction.SubmitRequest -> mutableState.value.message?.let(coordinator::openLink)
            Tele2CheckPhoneAction.PrimaryClick -> {
                mutableState.value = mutableState.value.copy(showLoading = true)
                viewModelScope.launch(failed(STEP_SEND_CODE)) {
                    repository.sendCode()
                    mutableState.value = mutableState.value.copy(showLoading = false)
                    coordinator.openTele2Confirm()
                }
            }
            Tele2CheckPhoneAction.SecondaryClick -> coordinator.close()
            Tele2CheckPhoneAction.TertiaryClick -> coordinator.openContactUs()
            Tele2CheckPhoneAction.BackPressed -> coordinator.back()
        }
    }

    private companion object {
        const val STEP_CHECK = "tele2_check"
        const val STEP_SEND_CODE = "tele2_send_code"
    }
}
