/*
 * Drives the phone-entry screen. A single state flow is seeded from the repository, the config and
 * an experiment-dependent price text. UI events become state copies, analytics calls and
 * navigation, and a PIN request is sent for the entered phone before the code input opens. The
 * screen reads state through observeState, forwards onStart and onStop, and sends events to
 * onEvent.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.support.operators.common.R
import org.nordatra.support.operators.megafon.presentation.enter.MegafonEnterPhoneContext

class MegafonEnterPhoneViewModel(
    private val context: MegafonEnterPhoneContext,
    private val router: Router,
    private val repository: MegafonRepository,
    private val analytics: CheckPhoneAnalytics,
    private val megafonUpPriceExperiment: MegafonUpPriceExperiment,
    private val resourcesProvider: ResourcesProvider,
    config: AppConfig
) : ViewModel() {

    /**
     * Built during construction, so buildPriceDescription already relies on the constructor
     * properties. A missing stored phone becomes an empty string.
     */
    private val state: MutableStateFlow<MegafonEnterPhoneState> = MutableStateFlow(
        MegafonEnterPhoneState(
            phone = repository.getPhone() ?: "",
            showCloseButton = !context.isOpenedFromSettings(),
            supportPhoneNumber = config.supportPhoneNumber(),
            priceDescription = buildPriceDescription()
        )
    )

    fun observeState(): StateFlow<MegafonEnterPhoneState> {
        return state.asStateFlow()
    }

    fun onStart() {
        analytics.trackScreenShown()
    }

    fun onStop() {
        analytics.trackScreenClosed()
    }

    fun onEvent(event: MegafonEnterPhoneEvent) {
        when (event) {
            MegafonEnterPhoneEvent.BackClicked -> {
                // When opened from settings, back closes the flow without a back-click event.
                // Otherwise it tracks the click and steps back once.
                if (context.isOpenedFromSettings()) {
                    router.close()
                } else {
                    analytics.trackBackClicked()

                    router.back()
                }
            }

            MegafonEnterPhoneEvent.CloseClicked -> {
                router.close()
            }

            MegafonEnterPhoneEvent.SupportClicked -> {
                // Only analytics is recorded; this view model performs no navigation for support.
                analytics.trackSupportClicked()
            }

            MegafonEnterPhoneEvent.NextClicked -> {
                onNextClicked()
            }

            is MegafonEnterPhoneEvent.PhoneChanged -> {
                // Only the phone, keyboard flag and error change; loading and other fields keep their
                // values.
                state.value = state.value.copy(
                    phone = event.phone,
                    showSoftKeyboard = event.showSoftKeyboard,
                    hasError = false
                )
            }
        }
    }

    private fun onNextClicked() {
        analytics.trackNextClicked()
        // Loading is set before the coroutine starts, and both the success path and the error
        // handler clear it.
        state.value = state.value.copy(isLoading = true)

        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            state.value = state.value.copy(isLoading = false, hasError = true)
            router.showError(throwable.message ?: throwable::class.simpleName ?: "unknown error")
        }

        viewModelScope.launch(errorHandler) {
            // If this throws, the loading reset and the navigation below are skipped and the
            // handler runs instead.
            repository.requestPin(state.value.phone)

            state.value = state.value.copy(isLoading = false)

            router.openCodeInput()
        }
    }

    /**
     * Fills the price template with the next-button label and a price of 15 when the experiment is
     * on, otherwise 9.
     */
    private fun buildPriceDescription(): String {
        return resourcesProvider.getString(
            R.string.operators_description_up_price,
            resourcesProvider.getString(R.string.operators_next_button),
            if (megafonUpPriceExperiment.isEnabled()) "15" else "9"
        )
    }
}
