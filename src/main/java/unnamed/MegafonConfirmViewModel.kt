package unnamed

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
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.support.operators.common.R
import org.nordatra.support.operators.megafon.presentation.failure.MegafonFailureContext
import org.nordatra.urls.domain.LinksProvider

/**
 * The Megafon code screen: the SMS code that the phone entry asked for activates the subscription;
 * a wrong code marks the input, a failed call opens the failure screen. Sending again waits out the
 * repository's countdown.
 */
class MegafonConfirmViewModel(
    private val coordinator: OperatorsCoordinator,
    private val repository: MegafonRepository,
    private val analytics: MegafonAnalyticsFacade,
    prefs: MegafonPrefs,
    megafonUpPriceExperiment: MegafonUpPriceExperiment,
    resourcesProvider: ResourcesProvider,
    linksProvider: LinksProvider,
) : ViewModel() {

    private val mutableState = MutableStateFlow(
        MegafonConfirmViewState(
            licenseLink = linksProvider.privacyPolicyUrlForMegafon,
            descriptionWithActualPrice = resourcesProvider.getString(
                R.string.operators_description_up_price,
                resourcesProvider.getString(R.string.operators_connect_button),
                if (megafonUpPriceExperiment.isEnabled()) "15" else "9"
            ),
        )
    )
    val state: StateFlow<MegafonConfirmViewState> = mutableState.asStateFlow()

    private val steps = MegafonCodeSteps(coordinator, repository, analytics, prefs)

    private var countdownJob: Job? = null

    fun start() {
        analytics.trackMegafonInputCodeShown()
        countdownJob = viewModelScope.launch {
            repository.countdown.collect { seconds ->
                mutableState.value = mutableState.value.copy(secondsCount = seconds, isSendAgainButtonVisible = seconds == 0)
            }
        }
    }

    fun stop() {
        countdownJob?.cancel()
    }

    fun onAction(action: MegafonConfirmAction) {
        when (action) {
            is MegafonConfirmAction.CodeInput -> mutableState.value = mutableState.value.copy(
                code = action.code,
                isButtonEnabled = action.isFilled && !mutableState.value.isLoading,
                isIncorrectCode = false,
            )
            MegafonConfirmAction.ConfirmClick -> confirm()
            MegafonConfirmAction.SendAgainClick, MegafonConfirmAction.ResendCode -> steps.sendAgain(viewModelScope)
            MegafonConfirmAction.BackClick -> {
                analytics.trackMegafonInputCodeBackClicked()
                coordinator.back()
            }
            MegafonConfirmAction.CloseClick -> {
                analytics.trackMegafonInputCodeClose()
                coordinator.close()
            }
        }
    }

    private fun confirm() {
        val code = mutableState.value.code
        mutableState.value = mutableState.value.copy(isLoading = true, isButtonEnabled = false)
        val handler = CoroutineExceptionHandler { _, _ ->
            mutableState.value = mutableState.value.copy(isLoading = false, isButtonEnabled = true)
            coordinator.openMegafonFailure(MegafonFailureContext(SOURCE))
        }
        viewModelScope.launch(handler) {
            val activated = repository.activate(code)
            mutableState.value = mutableState.value.copy(isLoading = false, isIncorrectCode = !activated, isButtonEnabled = !activated)
            steps.onActivation(code, activated)
        }
    }

    private companion object {
        const val SOURCE = "megafon_confirm"
    }
}
