package org.nordatra.support.operators.megafon.presentation.confirm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonAnalyticsFacade
import org.nordatra.app.mobileOperators.megafonPromoConnection.MegafonPrefs
import org.nordatra.support.operators.megafon.presentation.failure.MegafonFailureContext
import unnamed.MegafonCodeSteps
import unnamed.MegafonRepository
import unnamed.OperatorsCoordinator

/**
 * The new Megafon code screen over the repository that the phone entry filled: the SMS code
 * activates the subscription (success screen), a failed call opens the failure screen; sending
 * again waits out the repository's countdown.
 */
class MegafonConfirmViewModel(
    private val coordinator: OperatorsCoordinator,
    private val repository: MegafonRepository,
    private val analytics: MegafonAnalyticsFacade,
    prefs: MegafonPrefs,
) : ViewModel() {

    private val mutableState = MutableStateFlow(MegafonConfirmState(phone = repository.getPhone().orEmpty()))
    val state: StateFlow<MegafonConfirmState> = mutableState.asStateFlow()

    private val steps = MegafonCodeSteps(coordinator, repository, analytics, prefs)

    private var countdownJob: Job? = null

    fun onViewCreated() {
        analytics.trackMegafonInputCodeShown()
        countdownJob = viewModelScope.launch {
            repository.countdown.collect { seconds -> mutableState.value = mutableState.value.copy(timer = seconds) }
        }
    }

    fun onViewDestroyed() {
        countdownJob?.cancel()
    }

    fun onEvent(action: ConfirmAction) {
        when (action) {
            is ConfirmAction.CodeEntered -> mutableState.value = mutableState.value.copy(code = action.code, isFilled = action.isFilled)
            ConfirmAction.ConfirmClick -> confirm()
            ConfirmAction.ResendClick, ConfirmAction.ThirdClick -> steps.sendAgain(viewModelScope)
            ConfirmAction.SecondaryClick -> {
                analytics.trackMegafonInputCodeBackClicked()
                coordinator.back()
            }
        }
    }

    private fun confirm() {
        val code = mutableState.value.code
        mutableState.value = mutableState.value.copy(progressVisible = true)
        val handler = CoroutineExceptionHandler { _, _ ->
            mutableState.value = mutableState.value.copy(progressVisible = false)
            coordinator.openMegafonFailure(MegafonFailureContext(SOURCE))
        }
        viewModelScope.launch(handler) {
            val activated = repository.activate(code)
            mutableState.value = mutableState.value.copy(progressVisible = false)
            steps.onActivation(code, activated)
        }
    }

    private companion object {
        const val SOURCE = "megafon_confirm_new"
    }
}
